/*
 * Stand-in for com.github.mikephil.charting.formatter.ValueFormatter of MPAndroidChart
 * (com.github.PhilJay:MPAndroidChart v3.1, served by no registry here): the type of an axis's label maker: the label of a value.
 */
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {

    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}
