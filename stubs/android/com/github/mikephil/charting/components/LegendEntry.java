/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.components.LegendEntry (the real
 * library is served only from JitPack): one custom legend item, a coloured form and a label.
 */
package com.github.mikephil.charting.components;

import android.graphics.DashPathEffect;

public class LegendEntry {

    /**
     * Final here, while the library's entry fields can be changed after construction.
     */
    public final String label;
    public final Legend.LegendForm form;
    /**
     * In dp; NaN means the legend's default size.
     */
    public final float formSize;
    /**
     * Line width and dash of line-shaped forms; this stand-in has square forms only, so they are
     * kept as given and not drawn.
     */
    public final float formLineWidth;
    public final DashPathEffect formLineDashEffect;
    public final int formColor;

    public LegendEntry(String label, Legend.LegendForm form, float formSize, float formLineWidth,
                       DashPathEffect formLineDashEffect, int formColor) {
        this.label = label;
        this.form = form;
        this.formSize = formSize;
        this.formLineWidth = formLineWidth;
        this.formLineDashEffect = formLineDashEffect;
        this.formColor = formColor;
    }
}
