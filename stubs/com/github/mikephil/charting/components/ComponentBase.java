/*
 * Stand-in for com.github.mikephil.charting.components.ComponentBase of MPAndroidChart
 * (com.github.PhilJay:MPAndroidChart v3, served by no registry here): every chart part can be turned
 * on or off; as nothing is drawn, the setting is not kept.
 */
package com.github.mikephil.charting.components;

public abstract class ComponentBase {

    public void setEnabled(boolean enabled) {
    }
}
