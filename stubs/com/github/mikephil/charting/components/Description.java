// Stand-in for MPAndroidChart's chart description (a small local chart library replaces it): kept, never drawn.
package com.github.mikephil.charting.components;

public class Description {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
