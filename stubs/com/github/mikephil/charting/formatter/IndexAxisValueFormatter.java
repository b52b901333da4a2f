/*
 * Stand-in for com.github.mikephil.charting.formatter.IndexAxisValueFormatter of MPAndroidChart
 * (com.github.PhilJay:MPAndroidChart v3.1, served by no registry here):
 * the label at axis value i is the i-th string given; values off the list get "".
 */
package com.github.mikephil.charting.formatter;

import java.util.Collection;

public class IndexAxisValueFormatter extends ValueFormatter {

    private String[] mValues;

    public IndexAxisValueFormatter(String[] values) {
        mValues = values != null ? values.clone() : new String[0];
    }

    public IndexAxisValueFormatter(Collection<String> values) {
        mValues = values != null ? values.toArray(new String[0]) : new String[0];
    }

    public String[] getValues() {
        return mValues.clone();
    }

    @Override
    public String getFormattedValue(float value) {
        int index = Math.round(value);
        if (index < 0 || index >= mValues.length) {
            return "";
        }
        return mValues[index];
    }
}
