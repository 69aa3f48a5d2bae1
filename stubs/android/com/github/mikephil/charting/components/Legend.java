/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.components.Legend (the real library
 * is served only from JitPack). It has the one layout TempGraphActivity asks for: custom entries
 * in a row centred under the chart, first entry on the right, each a square form and its label.
 * The alignment, orientation and direction setters take only those values.
 */
package com.github.mikephil.charting.components;

public class Legend {

    public enum LegendForm {
        SQUARE
    }

    public enum LegendVerticalAlignment {
        BOTTOM
    }

    public enum LegendHorizontalAlignment {
        CENTER
    }

    public enum LegendOrientation {
        HORIZONTAL
    }

    public enum LegendDirection {
        RIGHT_TO_LEFT
    }

    private boolean wordWrapEnabled = false;
    private float xEntrySpace = 6f;
    private boolean drawInside = false;
    private LegendEntry[] entries = new LegendEntry[0];
    private LegendVerticalAlignment verticalAlignment = LegendVerticalAlignment.BOTTOM;
    private LegendHorizontalAlignment horizontalAlignment = LegendHorizontalAlignment.CENTER;
    private LegendOrientation orientation = LegendOrientation.HORIZONTAL;
    private LegendDirection direction = LegendDirection.RIGHT_TO_LEFT;

    /**
     * Lets entries that do not fit the chart's width continue on further rows.
     */
    public void setWordWrapEnabled(boolean wordWrapEnabled) {
        this.wordWrapEnabled = wordWrapEnabled;
    }

    public boolean isWordWrapEnabled() {
        return wordWrapEnabled;
    }

    /**
     * Stored only: drawing always uses bottom, centre, horizontal and right to left, whereas the
     * library defaults to left alignment and left to right.
     */
    public void setVerticalAlignment(LegendVerticalAlignment verticalAlignment) {
        this.verticalAlignment = verticalAlignment;
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment horizontalAlignment) {
        this.horizontalAlignment = horizontalAlignment;
    }

    public void setOrientation(LegendOrientation orientation) {
        this.orientation = orientation;
    }

    public void setDirection(LegendDirection direction) {
        this.direction = direction;
    }

    /**
     * Space between two entries, in dp.
     */
    public void setXEntrySpace(float xEntrySpace) {
        this.xEntrySpace = xEntrySpace;
    }

    public float getXEntrySpace() {
        return xEntrySpace;
    }

    /**
     * True draws the legend over the bottom of the plot; false gives it its own band below.
     */
    public void setDrawInside(boolean drawInside) {
        this.drawInside = drawInside;
    }

    public boolean isDrawInsideEnabled() {
        return drawInside;
    }

    public void setCustom(LegendEntry[] entries) {
        this.entries = entries;
    }

    public LegendEntry[] getEntries() {
        return entries;
    }
}
