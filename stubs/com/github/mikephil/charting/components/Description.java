/*
 * Stand-in for com.github.mikephil.charting.components.Description of MPAndroidChart
 * (com.github.PhilJay:MPAndroidChart v3, served by no registry here). The app only turns it off.
 */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
