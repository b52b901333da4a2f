/*
 * Stand-in for com.github.mikephil.charting.data.BarEntry of MPAndroidChart
 * (com.github.PhilJay:MPAndroidChart v3, served by no registry here): one bar, at x with height y.
 */
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    public BarEntry(float x, float y) {
        super(x, y);
    }
}
