/*
 * Stand-in for com.github.mikephil.charting.components.ComponentBase of MPAndroidChart
 * (com.github.PhilJay:MPAndroidChart v3, served by no registry here): the enabled flag every chart part has.
 */
package com.github.mikephil.charting.components;

public abstract class ComponentBase {

    protected boolean mEnabled = true;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }
}
