/*
 * Stand-in for com.github.mikephil.charting.data.BarDataSet of MPAndroidChart
 * (com.github.PhilJay:MPAndroidChart v3, served by no registry here): a list of bars.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {

    public BarDataSet(List<BarEntry> values, String label) {
        super(values, label);
    }
}
