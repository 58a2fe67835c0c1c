// Stand-in for MPAndroidChart's bar data (a small local chart library replaces it): data sets and the bar width.
package com.github.mikephil.charting.data;

import java.util.Arrays;
import java.util.List;

public class BarData {
    private final List<BarDataSet> dataSets;
    private float barWidth = 0.85f;

    public BarData(BarDataSet... sets) {
        dataSets = Arrays.asList(sets == null ? new BarDataSet[0] : sets.clone());
    }

    /** Bar width as a fraction of one x slot. */
    public void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
    }

    public float getBarWidth() {
        return barWidth;
    }

    public List<BarDataSet> getDataSets() {
        return dataSets;
    }
}
