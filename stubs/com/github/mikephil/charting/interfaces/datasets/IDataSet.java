/*
 * Stand-in for com.github.mikephil.charting.interfaces.datasets.IDataSet of MPAndroidChart
 * (com.github.PhilJay:MPAndroidChart v3, served by no registry here): what a chart reads from any data set.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;

public interface IDataSet<T extends Entry> {

    String getLabel();

    int getEntryCount();

    T getEntryForIndex(int index);

    /** The first entry whose x equals xValue, or null. */
    T getEntryForXValue(float xValue);

    float getXMin();

    float getXMax();

    float getYMin();

    float getYMax();

    int getColor();

    boolean isDrawValuesEnabled();

    YAxis.AxisDependency getAxisDependency();
}
