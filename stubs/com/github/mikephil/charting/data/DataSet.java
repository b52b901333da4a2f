/*
 * Stand-in for com.github.mikephil.charting.data.DataSet of MPAndroidChart
 * (com.github.PhilJay:MPAndroidChart v3, served by no registry here):
 * a list of entries. The label and the drawing settings (colour, values on/off, axis) are taken but,
 * as nothing is drawn, not kept.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> implements IDataSet<T> {

    private final List<T> mValues;

    public DataSet(List<T> values, String label) {
        mValues = values != null ? values : new ArrayList<T>();
    }

    @Override
    public int getEntryCount() {
        return mValues.size();
    }

    @Override
    public T getEntryForIndex(int index) {
        return mValues.get(index);
    }

    public void setColor(int color) {
    }

    public void setDrawValues(boolean enabled) {
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
    }
}
