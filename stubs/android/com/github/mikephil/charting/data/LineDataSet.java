/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.data.LineDataSet (the real library
 * is served only from JitPack): a labelled list of entries with the line, fill, point and value
 * styling that TempGraphActivity sets. CombinedChart reads it through the getters.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;

import java.util.List;

public class LineDataSet {

    /**
     * LINEAR joins points with straight segments; HORIZONTAL_BEZIER with curves that leave and
     * reach every point horizontally.
     */
    public enum Mode {
        LINEAR, HORIZONTAL_BEZIER
    }

    private final List<Entry> entries;
    /**
     * Kept as given; the legend here shows the chart's custom entries, not set labels.
     */
    private final String label;
    private int color = Color.rgb(140, 234, 255);
    /**
     * Starts at 1 dp; MPAndroidChart's LineDataSet starts at 2.5 dp.
     */
    private float lineWidth = 1f;
    private boolean drawCircles = true;
    private boolean drawFilled = false;
    private int fillColor = Color.rgb(140, 234, 255);
    private int fillAlpha = 85;
    private Mode mode = Mode.LINEAR;
    private boolean drawValues = true;
    private float valueTextSize = 9f;
    private int valueTextColor = Color.BLACK;
    private YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;

    /**
     * Entries are drawn in list order; the caller adds them by increasing x.
     */
    public LineDataSet(List<Entry> entries, String label) {
        // Keeps the list as given; MPAndroidChart's LineDataSet also computes the entries' x and y
        // range in its constructor.
        this.entries = entries;
        this.label = label;
    }

    public List<Entry> getEntries() {
        return entries;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    /**
     * In dp.
     */
    public void setLineWidth(float lineWidth) {
        // Stores any width as given, in dp; MPAndroidChart clamps it to 0–10 and converts it to
        // pixels.
        this.lineWidth = lineWidth;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setDrawCircles(boolean drawCircles) {
        this.drawCircles = drawCircles;
    }

    public boolean isDrawCirclesEnabled() {
        return drawCircles;
    }

    /**
     * Fills the area between the line and the bottom of its axis.
     */
    public void setDrawFilled(boolean drawFilled) {
        this.drawFilled = drawFilled;
    }

    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public int getFillColor() {
        return fillColor;
    }

    /**
     * 0 (clear) to 255 (opaque); replaces the fill colour's own alpha.
     */
    public void setFillAlpha(int fillAlpha) {
        this.fillAlpha = fillAlpha;
    }

    public int getFillAlpha() {
        return fillAlpha;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public Mode getMode() {
        return mode;
    }

    /**
     * Writes each point's y value above it.
     */
    public void setDrawValues(boolean drawValues) {
        this.drawValues = drawValues;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    /**
     * In dp.
     */
    public void setValueTextSize(float valueTextSize) {
        // Kept in dp; MPAndroidChart converts it to pixels here, so its getter returns pixels.
        this.valueTextSize = valueTextSize;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setValueTextColor(int valueTextColor) {
        this.valueTextColor = valueTextColor;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    /**
     * Which y axis scales this set.
     */
    public void setAxisDependency(YAxis.AxisDependency axisDependency) {
        this.axisDependency = axisDependency;
    }

    public YAxis.AxisDependency getAxisDependency() {
        return axisDependency;
    }
}
