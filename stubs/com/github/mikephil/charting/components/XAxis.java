/*
 * Stand-in for com.github.mikephil.charting.components.XAxis of MPAndroidChart
 * (com.github.PhilJay:MPAndroidChart v3, served by no registry here): AxisBase plus the label position.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        /**
         * Two of the library's five positions; it also has BOTH_SIDED, TOP_INSIDE and
         * BOTTOM_INSIDE.
         */
        TOP, BOTTOM
    }

    public void setPosition(XAxisPosition position) {
    }
}
