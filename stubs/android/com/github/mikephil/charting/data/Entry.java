/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.data.Entry (the real library is
 * served only from JitPack): one x/y point, as TempGraphActivity builds them.
 */
package com.github.mikephil.charting.data;

/**
 * Unlike MPAndroidChart's Entry, there is no getData(), so the attached object cannot be read
 * back.
 */
public class Entry {

    private final float x;
    private final float y;
    /**
     * Whatever the caller attached to the point; the stand-in chart does not read it.
     */
    private final Object data;

    public Entry(float x, float y) {
        this(x, y, null);
    }

    public Entry(float x, float y, Object data) {
        this.x = x;
        this.y = y;
        this.data = data;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
