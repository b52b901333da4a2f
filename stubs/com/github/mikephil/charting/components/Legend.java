/*
 * Stand-in for com.github.mikephil.charting.components.Legend of MPAndroidChart
 * (com.github.PhilJay:MPAndroidChart v3, served by no registry here). The app only turns it on or off.
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
