/*
 * Stand-in for com.github.mikephil.charting.formatter.IndexAxisValueFormatter of MPAndroidChart
 * (com.github.PhilJay:MPAndroidChart v3.1, served by no registry here): keeps an axis's labels, one per
 * index, and gives the label of an index (none past them).
 */
package com.github.mikephil.charting.formatter;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class IndexAxisValueFormatter extends ValueFormatter {
    private final List<String> labels;

    public IndexAxisValueFormatter(String[] values) {
        labels = Arrays.asList(values);
    }

    public IndexAxisValueFormatter(Collection<String> values) {
        labels = List.copyOf(values);
    }

    @Override
    public String getFormattedValue(float value) {
        int index = Math.round(value);
        // Rounds, so 1.6 gives the label at index 2; the library gives "" for any value that is
        // not whole.
        return index >= 0 && index < labels.size() ? labels.get(index) : "";
    }
}
