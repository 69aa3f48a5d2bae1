/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.data.CombinedData (the real library
 * is served only from JitPack). TempGraphActivity combines line data only, so that is all it
 * holds.
 */
package com.github.mikephil.charting.data;

/**
 * Takes only line data, unlike MPAndroidChart's CombinedData, which also takes bar and other
 * kinds.
 */
public class CombinedData {

    private LineData lineData;

    public void setData(LineData lineData) {
        this.lineData = lineData;
    }

    public LineData getLineData() {
        return lineData;
    }
}
