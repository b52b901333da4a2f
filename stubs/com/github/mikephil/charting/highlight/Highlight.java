/*
 * Stand-in for com.github.mikephil.charting.highlight.Highlight of MPAndroidChart
 * (com.github.PhilJay:MPAndroidChart v3, served by no registry here): the type of a selected value;
 * the stand-in chart hands the listener one that carries nothing, as nothing is drawn.
 */
package com.github.mikephil.charting.highlight;

public class Highlight {
}
