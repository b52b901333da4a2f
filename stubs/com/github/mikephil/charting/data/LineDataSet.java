/*
 * Stand-in for com.github.mikephil.charting.data.LineDataSet of MPAndroidChart
 * (com.github.PhilJay:MPAndroidChart v3, served by no registry here):
 * keeps the entries; the line, circle and fill settings are taken but, as nothing is drawn, not kept.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {

    public LineDataSet(List<Entry> values, String label) {
        super(values, label);
    }

    public void setLineWidth(float width) {
    }

    public void setCircleRadius(float radius) {
    }

    public void setCircleColor(int color) {
    }

    public void setDrawFilled(boolean filled) {
    }

    public void setFillColor(int color) {
    }

    public void setFillAlpha(int alpha) {
    }
}
