/*
 * Stand-in for com.github.mikephil.charting.data.LineData of MPAndroidChart
 * (com.github.PhilJay:MPAndroidChart v3, served by no registry here): the line data sets of a LineChart.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineData extends ChartData<ILineDataSet> {

    public LineData(List<ILineDataSet> dataSets) {
        super(dataSets);
    }
}
