/*
 * Stand-in for com.github.mikephil.charting.components.YAxis of MPAndroidChart
 * (com.github.PhilJay:MPAndroidChart v3, served by no registry here): AxisBase, and the sides a y axis
 * sits on.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    /** The side of the chart a y axis sits on, and which axis a data set is plotted against. */
    public enum AxisDependency {
        LEFT, RIGHT
    }
}
