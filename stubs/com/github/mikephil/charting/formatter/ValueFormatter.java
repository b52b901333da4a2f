/*
 * Stand-in for com.github.mikephil.charting.formatter.ValueFormatter of MPAndroidChart
 * (com.github.PhilJay:MPAndroidChart v3.1, served by no registry here): turns an axis value into its label.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public abstract class ValueFormatter {

    /** The label of a value; by default the number itself. */
    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }

    /** The label drawn on an axis at this value. */
    public String getAxisLabel(float value, AxisBase axis) {
        return getFormattedValue(value);
    }
}
