/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.components.XAxis (the real library is
 * served only from JitPack): the horizontal axis, with the label position and rotation
 * TempGraphActivity sets.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    /**
     * Only the two outside positions exist here; the library also has both-sided and inside ones.
     */
    public enum XAxisPosition {
        TOP, BOTTOM
    }

    private XAxisPosition position = XAxisPosition.TOP;
    private float labelRotationAngle = 0f;

    /**
     * Whether the labels go above or below the chart.
     */
    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }

    /**
     * In degrees; -90 writes labels upwards, ending at the axis.
     */
    public void setLabelRotationAngle(float labelRotationAngle) {
        this.labelRotationAngle = labelRotationAngle;
    }

    public float getLabelRotationAngle() {
        return labelRotationAngle;
    }
}
