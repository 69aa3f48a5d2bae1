/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.components.AxisBase (the real library
 * is served only from JitPack): the settings TempGraphActivity gives its axes, which CombinedChart
 * reads when drawing.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase {

    private boolean enabled = true;
    private boolean drawGridLines = true;
    private boolean hasAxisMinimum = false;
    private float axisMinimum;
    private int labelCount = 6;
    private float granularity = 0f;
    private ValueFormatter valueFormatter = new ValueFormatter() {
    };

    /**
     * A disabled axis draws no line, grid lines or labels; it still scales the data that depends on it.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setDrawGridLines(boolean drawGridLines) {
        this.drawGridLines = drawGridLines;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    /**
     * Fixes the low end of the axis; otherwise it starts at the smallest data value.
     */
    public void setAxisMinimum(float axisMinimum) {
        this.hasAxisMinimum = true;
        this.axisMinimum = axisMinimum;
    }

    public boolean hasAxisMinimum() {
        return hasAxisMinimum;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    /**
     * About how many labels to show; the step between them is rounded to 1, 2 or 5 times a power
     * of ten, so the count shown can differ.
     */
    public void setLabelCount(int labelCount) {
        // Any count is kept here, and labelValues treats a count below 1 as 1; the library clamps
        // the count to between 2 and 25.
        this.labelCount = labelCount;
    }

    public int getLabelCount() {
        return labelCount;
    }

    /**
     * The smallest step allowed between two labels.
     */
    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public float getGranularity() {
        return granularity;
    }

    public void setValueFormatter(ValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }
}
