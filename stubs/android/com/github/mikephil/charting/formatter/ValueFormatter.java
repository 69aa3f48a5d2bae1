/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.formatter.ValueFormatter (the real
 * library is served only from JitPack). Only what TempGraphActivity uses: axis label text.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

/**
 * Turns an axis value into its label. Without an override the value is printed as a number with
 * at most one decimal.
 */
public abstract class ValueFormatter {

    /**
     * MPAndroidChart's default label is String.valueOf(value), so 5 gives "5.0"; here it gives
     * "5".
     */
    public String getAxisLabel(float value, AxisBase axis) {
        if (value == Math.round(value)) {
            return String.valueOf(Math.round(value));
        }
        return String.format(java.util.Locale.US, "%.1f", value);
    }
}
