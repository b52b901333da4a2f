/*
 * Stand-in for com.github.mikephil.charting.highlight.Highlight of MPAndroidChart
 * (com.github.PhilJay:MPAndroidChart v3, served by no registry here): the type of a selected value;
 * nothing is ever selected here.
 */
package com.github.mikephil.charting.highlight;

public class Highlight {
}
