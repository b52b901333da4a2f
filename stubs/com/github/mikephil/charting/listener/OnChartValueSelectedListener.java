/*
 * Stand-in for com.github.mikephil.charting.listener.OnChartValueSelectedListener of MPAndroidChart
 * (com.github.PhilJay:MPAndroidChart v3, served by no registry here): the app's callback for a selected
 * value; the stand-in chart calls onValueSelected when a tap selects one, and never onNothingSelected.
 */
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface OnChartValueSelectedListener {

    void onValueSelected(Entry e, Highlight h);

    void onNothingSelected();
}
