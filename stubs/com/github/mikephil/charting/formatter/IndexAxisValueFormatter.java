/*
 * Stand-in for com.github.mikephil.charting.formatter.IndexAxisValueFormatter of MPAndroidChart
 * (com.github.PhilJay:MPAndroidChart v3.1, served by no registry here): takes an axis's labels, one per
 * index; as no axis is drawn, they are not kept.
 */
package com.github.mikephil.charting.formatter;

import java.util.Collection;

public class IndexAxisValueFormatter extends ValueFormatter {

    public IndexAxisValueFormatter(String[] values) {
    }

    public IndexAxisValueFormatter(Collection<String> values) {
    }
}
