/*
 * Draws the dial each time the view is invalidated. onDraw derives the stroke, drop size and arc
 * radius from the padded bounds, then paints the track, value arc, scale labels, centre reading,
 * needle and drops in that order, each part over the ones before it. fraction and angle turn a
 * temperature into a clamped 0 to 1 share and a canvas angle, and every part is placed through
 * them, so all parts agree on where a temperature lies.
 */
package com.app.dolphinboiler.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.app.dolphinboiler.R;
import com.app.dolphinboiler.data.models.MainScreenModel;

import java.text.DecimalFormat;
import java.util.List;

/**
 * The main screen's temperature dial: a 270 degree arc from MIN_TEMP (bottom left) to MAX_TEMP
 * (bottom right), filled up to the water temperature, with the temperature in the middle, a needle
 * across the arc at the target temperature and a drop outside the arc for each shower temperature.
 * A drop shows its shower count and is filled when the water has reached its temperature.
 * Setters only store; the caller invalidates.
 */
public class Gauge extends View {

    private static final float MIN_TEMP = 0f;
    private static final float MAX_TEMP = 80f;
    /**
     * Canvas angles are in degrees, clockwise from three o'clock. 135 points down-left and 135 +
     * 270 = 405, which is 45, points down-right, leaving the gap at the bottom.
     */
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;
    private static final int SCALE_STEP = 20;

    private float value;
    private float needleValue;
    private List<MainScreenModel.ShowerTemp> dropList;

    /**
     * Created once and only reconfigured in onDraw, so drawing allocates no paints, paths or
     * rects.
     */
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint needlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dropPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private final Path dropPath = new Path();
    private final RectF dropRect = new RectF();
    /**
     * Shows at most one decimal: 45.0 prints as 45 and 45.67 as 45.7.
     */
    private final DecimalFormat valueFormat = new DecimalFormat("0.#");

    private final int coldColor;
    private final int hotColor;
    private final int emptyDropColor;

    public Gauge(Context context, AttributeSet attrs) {
        super(context, attrs);
        coldColor = ContextCompat.getColor(context, R.color.colorPrimary);
        hotColor = ContextCompat.getColor(context, R.color.red);
        emptyDropColor = ContextCompat.getColor(context, R.color.hint_color);

        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setColor(ContextCompat.getColor(context, R.color.background_color));
        valuePaint.setStyle(Paint.Style.STROKE);
        valuePaint.setStrokeCap(Paint.Cap.ROUND);
        needlePaint.setStyle(Paint.Style.STROKE);
        needlePaint.setStrokeCap(Paint.Cap.ROUND);
        needlePaint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
        dropPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * The water temperature, shown in the middle and as the filled part of the arc.
     */
    public void setValue(float value) {
        this.value = value;
    }

    /**
     * The target temperature the needle points at.
     */
    public void setNewNeedleValue(float needleValue) {
        this.needleValue = needleValue;
    }

    /**
     * Shower temperatures to mark with drops; null draws none. Entries without a temperature are
     * skipped.
     */
    public void setDropList(List<MainScreenModel.ShowerTemp> dropList) {
        this.dropList = dropList;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        // Size is zero before layout or when padding fills the view; returning here avoids a
        // negative radius.
        if (size <= 0) {
            return;
        }
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // All sizes scale with size. For size 400 the stroke is 28, the drop radius is 14 and the
        // arc radius is 400/2 - 14 - 50.4 = 135.6.
        float stroke = size * 0.07f;
        float dropRadius = size * 0.035f;
        // Leaves room outside the arc for the drops, which stand 2.2 drop radii tall.
        float radius = size / 2f - stroke / 2f - dropRadius * 3.6f;
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);

        trackPaint.setStrokeWidth(stroke);
        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE, false, trackPaint);

        // The colour moves from coldColor to hotColor with the clamped fraction. At 40 degrees the
        // arc spans 135 of the 270 degrees and takes the halfway colour.
        float fraction = fraction(value);
        valuePaint.setStrokeWidth(stroke);
        valuePaint.setColor(blend(coldColor, hotColor, fraction));
        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE * fraction, false, valuePaint);

        // Labels sit 1.4 strokes inside the arc's centre line, just inside the track's inner edge,
        // which is half a stroke in.
        drawScale(canvas, cx, cy, radius - stroke * 1.4f, size);

        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(size * 0.15f);
        // The baseline is lowered by 5 percent of size so the text, 15 percent of size tall, sits
        // roughly centred on cy.
        canvas.drawText(valueFormat.format(value) + "°c", cx, cy + size * 0.05f, textPaint);

        double needleAngle = Math.toRadians(angle(needleValue));
        // The needle reaches one stroke inside and one stroke outside the arc's centre line, so it
        // crosses the track, which extends only half a stroke to each side.
        float inner = radius - stroke;
        float outer = radius + stroke;
        needlePaint.setStrokeWidth(stroke * 0.35f);
        canvas.drawLine(cx + inner * (float) Math.cos(needleAngle), cy + inner * (float) Math.sin(needleAngle),
                cx + outer * (float) Math.cos(needleAngle), cy + outer * (float) Math.sin(needleAngle), needlePaint);

        if (dropList != null) {
            // Drop centres sit 1.8 drop radii beyond the track's outer edge; for size 400 that is
            // 135.6 + 14 + 25.2 = 174.8 from the centre.
            float dropDistance = radius + stroke / 2f + dropRadius * 1.8f;
            for (MainScreenModel.ShowerTemp showerTemp : dropList) {
                if (showerTemp.getTemp() != null) {
                    drawDrop(canvas, cx, cy, dropDistance, dropRadius, showerTemp);
                }
            }
        }
    }

    /**
     * Scale numbers every SCALE_STEP degrees, just inside the arc.
     */
    private void drawScale(Canvas canvas, float cx, float cy, float labelRadius, float size) {
        textPaint.setColor(ContextCompat.getColor(getContext(), R.color.grey_color));
        textPaint.setTextSize(size * 0.05f);
        for (int t = (int) MIN_TEMP; t <= MAX_TEMP; t += SCALE_STEP) {
            double a = Math.toRadians(angle(t));
            float x = cx + labelRadius * (float) Math.cos(a);
            // drawText places the baseline at y, so adding a third of the text size moves the
            // label down to centre it on the point.
            float y = cy + labelRadius * (float) Math.sin(a) + textPaint.getTextSize() / 3f;
            canvas.drawText(String.valueOf(t), x, y, textPaint);
        }
    }

    /**
     * A drop centred on the circle of the given distance at the shower's temperature, its point
     * up, with the shower count inside.
     */
    private void drawDrop(Canvas canvas, float cx, float cy, float distance, float d,
                          MainScreenModel.ShowerTemp showerTemp) {
        double a = Math.toRadians(angle(showerTemp.getTemp()));
        float x = cx + distance * (float) Math.cos(a);
        // The round part sits below the centre point and the tip above it.
        float y = cy + distance * (float) Math.sin(a) + d * 0.6f;

        dropPath.reset();
        // The outline starts at the tip 2.2 radii above y, curves down to the right side of the
        // circle, follows its lower half through the bottom to the left side, and curves back up
        // to the tip.
        dropPath.moveTo(x, y - d * 2.2f);
        dropPath.quadTo(x + d * 0.9f, y - d * 1.1f, x + d, y);
        dropRect.set(x - d, y - d, x + d, y + d);
        dropPath.arcTo(dropRect, 0f, 180f, false);
        dropPath.quadTo(x - d * 0.9f, y - d * 1.1f, x, y - d * 2.2f);
        dropPath.close();
        // Filled in coldColor once the water temperature reaches the shower's temperature, and in
        // emptyDropColor until then.
        dropPaint.setColor(value >= showerTemp.getTemp() ? coldColor : emptyDropColor);
        canvas.drawPath(dropPath, dropPaint);

        if (showerTemp.getDrop() != null) {
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(d * 1.2f);
            canvas.drawText(String.valueOf(showerTemp.getDrop()), x, y + textPaint.getTextSize() / 3f, textPaint);
        }
    }

    private static float fraction(float temperature) {
        // Clamped to 0..1: 100 degrees gives 1 and -5 gives 0, so out-of-range values stay at the
        // ends of the arc.
        return Math.max(0f, Math.min(1f, (temperature - MIN_TEMP) / (MAX_TEMP - MIN_TEMP)));
    }

    private static float angle(float temperature) {
        // Example: 20 degrees is a quarter of the range, so the angle is 135 + 67.5 = 202.5
        // degrees, up and to the left of the centre.
        return START_ANGLE + SWEEP_ANGLE * fraction(temperature);
    }

    private static int blend(int from, int to, float fraction) {
        return Color.rgb(
                (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * fraction),
                (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * fraction),
                (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * fraction));
    }
}
