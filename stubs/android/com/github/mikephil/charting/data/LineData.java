/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.data.LineData (the real library is
 * served only from JitPack): the line data sets of a chart, drawn in the order added.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike MPAndroidChart's LineData, adding a set here updates no y minimum or maximum.
 */
public class LineData {

    private final List<LineDataSet> dataSets = new ArrayList<>();

    public void addDataSet(LineDataSet dataSet) {
        dataSets.add(dataSet);
    }

    public List<LineDataSet> getDataSets() {
        return dataSets;
    }
}
