/*
 * Stand-in for com.github.mikephil.charting.data.BarData of MPAndroidChart
 * (com.github.PhilJay:MPAndroidChart v3, served by no registry here): the bar data sets of a BarChart.
 */
package com.github.mikephil.charting.data;

import java.util.Arrays;

public class BarData extends ChartData<BarDataSet> {

    public BarData(BarDataSet... dataSets) {
        super(Arrays.asList(dataSets));
    }
}
