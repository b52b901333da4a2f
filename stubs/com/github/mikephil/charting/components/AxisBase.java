/*
 * Stand-in for com.github.mikephil.charting.components.AxisBase of MPAndroidChart
 * (com.github.PhilJay:MPAndroidChart v3, served by no registry here).
 * Takes the axis settings the app gives (granularity, label count, labels on/off, minimum, space,
 * value formatter); as no axis is drawn, only the value formatter, which makes the labels, is kept.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {
    private ValueFormatter valueFormatter;

    public void setGranularity(float granularity) {
    }

    public void setLabelCount(int count) {
    }

    public void setDrawLabels(boolean enabled) {
    }

    public void setAxisMinimum(float min) {
    }

    public void setSpaceMin(float space) {
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }
}
