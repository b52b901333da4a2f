/*
 * Stand-in for com.github.mikephil.charting.components.AxisBase of MPAndroidChart
 * (com.github.PhilJay:MPAndroidChart v3, served by no registry here).
 * Keeps the axis settings the app gives (granularity, label count, labels on/off, minimum, space,
 * value formatter) and hands them back through the getters.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {

    private float mGranularity = 1f;
    private boolean mGranularityEnabled = false;
    private int mLabelCount = 6;
    private boolean mDrawLabels = true;
    private float mAxisMinimum = 0f;
    private boolean mCustomAxisMin = false;
    private float mSpaceMin = 0f;
    private ValueFormatter mValueFormatter;

    public void setGranularity(float granularity) {
        mGranularity = granularity;
        mGranularityEnabled = true;
    }

    public float getGranularity() {
        return mGranularity;
    }

    public boolean isGranularityEnabled() {
        return mGranularityEnabled;
    }

    public void setLabelCount(int count) {
        mLabelCount = count;
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    public void setDrawLabels(boolean enabled) {
        mDrawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return mDrawLabels;
    }

    public void setAxisMinimum(float min) {
        mAxisMinimum = min;
        mCustomAxisMin = true;
    }

    public float getAxisMinimum() {
        return mAxisMinimum;
    }

    public boolean isAxisMinCustom() {
        return mCustomAxisMin;
    }

    public void setSpaceMin(float space) {
        mSpaceMin = space;
    }

    public float getSpaceMin() {
        return mSpaceMin;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    /** The formatter set with setValueFormatter, or a plain number formatter when none was set. */
    public ValueFormatter getValueFormatter() {
        if (mValueFormatter == null) {
            mValueFormatter = new ValueFormatter() { };
        }
        return mValueFormatter;
    }
}
