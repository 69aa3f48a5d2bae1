/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.components.YAxis (the real library is
 * served only from JitPack): a vertical axis on the left or right of the chart.
 */
package com.github.mikephil.charting.components;

/**
 * Keeps only its side, none of MPAndroidChart's YAxis range, label or grid settings.
 */
public class YAxis extends AxisBase {

    /**
     * The side of the chart an axis is on, and so which axis scales a data set.
     */
    public enum AxisDependency {
        LEFT, RIGHT
    }

    private final AxisDependency side;

    public YAxis(AxisDependency side) {
        this.side = side;
    }

    public AxisDependency getAxisDependency() {
        return side;
    }
}
