// Stand-in for MPAndroidChart's y axis (a small local chart library replaces it): bars always start at zero here.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    private boolean startAtZero = true;

    public void setStartAtZero(boolean startAtZero) {
        this.startAtZero = startAtZero;
    }
}
