/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.CombinedChart (the real
 * library is served only from JitPack). It has the members TempGraphActivity calls and draws, on a
 * Canvas: the line data sets (line, points, values, filled area), the x axis and left / right y
 * axes with their labels and grid lines, and the custom legend. Combined data here holds line data
 * only, so there are no bars and no touch highlighting.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public class CombinedChart extends View {

    /**
     * The order in which the kinds of data are drawn, later ones on top.
     */
    public enum DrawOrder {
        BAR, LINE
    }

    /**
     * The chart's description. This stand-in has no description text, so there is nothing to show
     * whether it is enabled or not.
     */
    public static class Description {
        private boolean enabled = true;

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }

    private static final float AXIS_TEXT_SIZE_DP = 10f;
    /**
     * Legend labels are 11 dp here, while the library's legend text defaults to 10 dp.
     */
    private static final float LEGEND_TEXT_SIZE_DP = 11f;
    private static final float LEGEND_FORM_SIZE_DP = 8f;
    private static final float GAP_DP = 4f;
    /**
     * Room left above the highest value, as a share of the y range.
     */
    private static final float SPACE_TOP = 0.1f;

    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final ValueFormatter valueFormatter = new ValueFormatter() {
    };

    private CombinedData data;
    private String noDataText = "";
    private boolean drawGridBackground = false;
    private float extraLeft, extraTop, extraRight, extraBottom;
    private DrawOrder[] drawOrder = {DrawOrder.BAR, DrawOrder.LINE};

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF content = new RectF();

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        fillPaint.setStyle(Paint.Style.FILL);
        axisPaint.setStyle(Paint.Style.STROKE);
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /**
     * A light grey area behind the plot.
     */
    public void setDrawGridBackground(boolean drawGridBackground) {
        this.drawGridBackground = drawGridBackground;
    }

    /**
     * No bars are drawn here, so there is no bar shadow to switch.
     */
    public void setDrawBarShadow(boolean drawBarShadow) {
    }

    /**
     * Nothing is highlighted here, so there is nothing to switch.
     */
    public void setHighlightFullBarEnabled(boolean highlightFullBarEnabled) {
    }

    /**
     * Space added around everything the chart draws, in dp.
     */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraLeft = left;
        extraTop = top;
        extraRight = right;
        extraBottom = bottom;
    }

    public void setDrawOrder(DrawOrder[] drawOrder) {
        this.drawOrder = drawOrder;
    }

    /**
     * Shown in the middle when there is no data or the data has no entries.
     */
    public void setNoDataText(String noDataText) {
        this.noDataText = noDataText;
    }

    /**
     * Takes effect on the next draw; the caller invalidates.
     */
    public void setData(CombinedData data) {
        this.data = data;
    }

    /**
     * The data last set, or null after clear().
     */
    public CombinedData getData() {
        return data;
    }

    /**
     * Drops the data and redraws, which shows the no-data text.
     */
    public void clear() {
        data = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float dp = getResources().getDisplayMetrics().density;
        List<LineDataSet> sets = data == null || data.getLineData() == null
                ? new ArrayList<>() : data.getLineData().getDataSets();

        // Data ranges: x over all sets, y per axis over the sets that depend on it.
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE;
        float[] yMin = {Float.MAX_VALUE, Float.MAX_VALUE};
        float[] yMax = {-Float.MAX_VALUE, -Float.MAX_VALUE};
        for (LineDataSet set : sets) {
            int side = set.getAxisDependency().ordinal();
            for (Entry e : set.getEntries()) {
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin[side] = Math.min(yMin[side], e.getY());
                yMax[side] = Math.max(yMax[side], e.getY());
            }
        }
        if (xMin > xMax) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(12 * dp);
            textPaint.setColor(Color.GRAY);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        if (xMax == xMin) {
            xMax = xMin + 1;
        }
        float[][] yRange = {yRange(axisLeft, yMin[0], yMax[0]), yRange(axisRight, yMin[1], yMax[1])};

        textPaint.setTextSize(AXIS_TEXT_SIZE_DP * dp);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        float gap = GAP_DP * dp;

        float left = extraLeft * dp + gap;
        // Half a label's height above the plot, for the top y label centred on the top edge.
        float top = extraTop * dp + gap + textHeight / 2f;
        float right = getWidth() - extraRight * dp - gap;
        float bottom = getHeight() - extraBottom * dp - gap;

        // Legend band at the bottom, unless it is drawn inside the plot.
        List<List<LegendEntry>> legendRows = legendRows(right - left, dp);
        float legendRowHeight = legendRowHeight(dp);
        float legendHeight = legendRows.size() * legendRowHeight;
        if (!legend.isDrawInsideEnabled()) {
            bottom -= legendHeight;
        }
        float legendTop = bottom;

        float[] xLabels = labelValues(xAxis, xMin, xMax);
        String[] xTexts = labelTexts(xAxis, xLabels);
        float angle = xAxis.getLabelRotationAngle();
        double radians = Math.toRadians(angle);
        float xLabelHeight = xAxis.isEnabled() ? (float) (Math.abs(maxWidth(xTexts) * Math.sin(radians))
                + Math.abs(textHeight * Math.cos(radians))) + gap : 0;
        if (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
            bottom -= xLabelHeight;
        } else {
            top += xLabelHeight;
        }

        float[] leftLabels = labelValues(axisLeft, yRange[0][0], yRange[0][1]);
        String[] leftTexts = labelTexts(axisLeft, leftLabels);
        float[] rightLabels = labelValues(axisRight, yRange[1][0], yRange[1][1]);
        String[] rightTexts = labelTexts(axisRight, rightLabels);
        if (axisLeft.isEnabled()) {
            left += maxWidth(leftTexts) + gap;
        }
        if (axisRight.isEnabled()) {
            right -= maxWidth(rightTexts) + gap;
        }
        content.set(left, top, right, bottom);
        if (legend.isDrawInsideEnabled()) {
            legendTop = content.bottom - legendHeight;
        }

        if (drawGridBackground) {
            fillPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, fillPaint);
        }

        axisPaint.setColor(Color.LTGRAY);
        axisPaint.setStrokeWidth(1f);
        if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
            for (float v : xLabels) {
                float px = xPixel(v, xMin, xMax);
                canvas.drawLine(px, content.top, px, content.bottom, axisPaint);
            }
        }
        drawYGrid(canvas, axisLeft, leftLabels, yRange[0]);
        drawYGrid(canvas, axisRight, rightLabels, yRange[1]);

        canvas.save();
        canvas.clipRect(content);
        for (DrawOrder order : drawOrder) {
            if (order == DrawOrder.LINE) {
                for (LineDataSet set : sets) {
                    drawDataSet(canvas, set, xMin, xMax, yRange[set.getAxisDependency().ordinal()], dp);
                }
            }
        }
        canvas.restore();

        // Axis lines and labels.
        axisPaint.setColor(Color.DKGRAY);
        axisPaint.setStrokeWidth(dp);
        textPaint.setTextSize(AXIS_TEXT_SIZE_DP * dp);
        textPaint.setColor(Color.BLACK);
        if (xAxis.isEnabled()) {
            boolean atBottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
            float axisY = atBottom ? content.bottom : content.top;
            canvas.drawLine(content.left, axisY, content.right, axisY, axisPaint);
            for (int i = 0; i < xLabels.length; i++) {
                float px = xPixel(xLabels[i], xMin, xMax);
                canvas.save();
                if (angle == 0f) {
                    textPaint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(xTexts[i], px, atBottom ? axisY + gap - fm.ascent : axisY - gap - fm.descent, textPaint);
                } else {
                    // Rotated about the label's end next to the axis, centred on its tick.
                    textPaint.setTextAlign(atBottom ? Paint.Align.RIGHT : Paint.Align.LEFT);
                    canvas.translate(px, atBottom ? axisY + gap : axisY - gap);
                    canvas.rotate(angle);
                    canvas.drawText(xTexts[i], 0, -(fm.ascent + fm.descent) / 2f, textPaint);
                }
                canvas.restore();
            }
        }
        if (axisLeft.isEnabled()) {
            canvas.drawLine(content.left, content.top, content.left, content.bottom, axisPaint);
            textPaint.setTextAlign(Paint.Align.RIGHT);
            for (int i = 0; i < leftLabels.length; i++) {
                canvas.drawText(leftTexts[i], content.left - gap,
                        yPixel(leftLabels[i], yRange[0]) - (fm.ascent + fm.descent) / 2f, textPaint);
            }
        }
        if (axisRight.isEnabled()) {
            canvas.drawLine(content.right, content.top, content.right, content.bottom, axisPaint);
            textPaint.setTextAlign(Paint.Align.LEFT);
            for (int i = 0; i < rightLabels.length; i++) {
                canvas.drawText(rightTexts[i], content.right + gap,
                        yPixel(rightLabels[i], yRange[1]) - (fm.ascent + fm.descent) / 2f, textPaint);
            }
        }

        drawLegend(canvas, legendRows, legendTop, legendRowHeight, dp);
    }

    /**
     * The axis minimum (or the data minimum) up to the data maximum plus SPACE_TOP. An axis
     * without data gets 0 to 1.
     */
    private float[] yRange(YAxis axis, float dataMin, float dataMax) {
        if (dataMin > dataMax) {
            dataMin = 0;
            dataMax = 1;
        }
        float min = axis.hasAxisMinimum() ? axis.getAxisMinimum() : dataMin;
        // Only the top gets SPACE_TOP here; MPAndroidChart's YAxis also leaves 10% of the range
        // below the data minimum unless an axis minimum is set, so lines here can touch the bottom
        // edge.
        float max = dataMax + (dataMax - min) * SPACE_TOP;
        if (max <= min) {
            // A flat range becomes min to min + 1 here, while the library widens it by 1 on both
            // sides.
            max = min + 1;
        }
        return new float[]{min, max};
    }

    /**
     * Label values at a step of 1, 2 or 5 times a power of ten, at least the granularity and
     * near range / label count, from the first multiple of the step in range.
     */
    private static float[] labelValues(AxisBase axis, float min, float max) {
        double raw = Math.max((max - min) / Math.max(1, axis.getLabelCount()), axis.getGranularity());
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double step = 10 * magnitude;
        for (double m : new double[]{1, 2, 5}) {
            if (m * magnitude >= raw * 0.999) {
                step = m * magnitude;
                break;
            }
        }
        double first = Math.ceil(min / step) * step;
        int count = (int) Math.floor((max - first) / step + 1e-6) + 1;
        float[] values = new float[Math.max(0, count)];
        for (int i = 0; i < values.length; i++) {
            values[i] = (float) (first + i * step);
        }
        return values;
    }

    private static String[] labelTexts(AxisBase axis, float[] values) {
        String[] texts = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            texts[i] = axis.getValueFormatter().getAxisLabel(values[i], axis);
        }
        return texts;
    }

    private float maxWidth(String[] texts) {
        float width = 0;
        for (String text : texts) {
            width = Math.max(width, textPaint.measureText(text));
        }
        return width;
    }

    private float xPixel(float x, float xMin, float xMax) {
        return content.left + (x - xMin) / (xMax - xMin) * content.width();
    }

    private float yPixel(float y, float[] range) {
        return content.bottom - (y - range[0]) / (range[1] - range[0]) * content.height();
    }

    private void drawYGrid(Canvas canvas, YAxis axis, float[] labels, float[] range) {
        if (!axis.isEnabled() || !axis.isDrawGridLinesEnabled()) {
            return;
        }
        for (float v : labels) {
            float py = yPixel(v, range);
            canvas.drawLine(content.left, py, content.right, py, axisPaint);
        }
    }

    private void drawDataSet(Canvas canvas, LineDataSet set, float xMin, float xMax, float[] range, float dp) {
        List<Entry> entries = set.getEntries();
        if (entries.isEmpty()) {
            return;
        }
        Path path = new Path();
        float firstX = xPixel(entries.get(0).getX(), xMin, xMax);
        float prevX = firstX;
        float prevY = yPixel(entries.get(0).getY(), range);
        path.moveTo(prevX, prevY);
        for (int i = 1; i < entries.size(); i++) {
            float px = xPixel(entries.get(i).getX(), xMin, xMax);
            float py = yPixel(entries.get(i).getY(), range);
            if (set.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER) {
                float midX = (prevX + px) / 2f;
                path.cubicTo(midX, prevY, midX, py, px, py);
            } else {
                path.lineTo(px, py);
            }
            prevX = px;
            prevY = py;
        }

        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(path);
            // The fill always closes along the plot's bottom edge; the library's default fill
            // formatter stops the fill at zero when a set has both positive and negative values.
            fill.lineTo(prevX, content.bottom);
            fill.lineTo(firstX, content.bottom);
            fill.close();
            fillPaint.setColor(set.getFillColor());
            fillPaint.setAlpha(set.getFillAlpha());
            canvas.drawPath(fill, fillPaint);
        }

        linePaint.setColor(set.getColor());
        linePaint.setStrokeWidth(set.getLineWidth() * dp);
        canvas.drawPath(path, linePaint);

        fillPaint.setColor(set.getColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(set.getValueTextSize() * dp);
        textPaint.setColor(set.getValueTextColor());
        for (Entry e : entries) {
            float px = xPixel(e.getX(), xMin, xMax);
            float py = yPixel(e.getY(), range);
            if (set.isDrawCirclesEnabled()) {
                // A fixed 4 dp solid dot in the line colour; the library draws circles with the
                // set's own circle radius and circle colours, with a hole by default.
                canvas.drawCircle(px, py, 4 * dp, fillPaint);
            }
            if (set.isDrawValuesEnabled()) {
                // Values always go through this chart's default formatter with a null axis; the
                // library formats them with the data set's own value formatter.
                canvas.drawText(valueFormatter.getAxisLabel(e.getY(), null), px, py - 6 * dp, textPaint);
            }
        }
    }

    private float legendFormSize(LegendEntry entry, float dp) {
        return (Float.isNaN(entry.formSize) ? LEGEND_FORM_SIZE_DP : entry.formSize) * dp;
    }

    private float legendEntryWidth(LegendEntry entry, float dp) {
        textPaint.setTextSize(LEGEND_TEXT_SIZE_DP * dp);
        return legendFormSize(entry, dp) + GAP_DP * dp + textPaint.measureText(entry.label);
    }

    private float legendRowHeight(float dp) {
        textPaint.setTextSize(LEGEND_TEXT_SIZE_DP * dp);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float height = fm.descent - fm.ascent;
        for (LegendEntry entry : legend.getEntries()) {
            height = Math.max(height, legendFormSize(entry, dp));
        }
        return height + GAP_DP * dp;
    }

    /**
     * Entries in one row, or in several when word wrap is on and they do not fit the width.
     */
    private List<List<LegendEntry>> legendRows(float width, float dp) {
        List<List<LegendEntry>> rows = new ArrayList<>();
        List<LegendEntry> row = new ArrayList<>();
        float rowWidth = 0;
        float space = legend.getXEntrySpace() * dp;
        for (LegendEntry entry : legend.getEntries()) {
            float entryWidth = legendEntryWidth(entry, dp);
            if (!row.isEmpty() && legend.isWordWrapEnabled() && rowWidth + space + entryWidth > width) {
                rows.add(row);
                row = new ArrayList<>();
                rowWidth = 0;
            }
            rowWidth += (row.isEmpty() ? 0 : space) + entryWidth;
            row.add(entry);
        }
        if (!row.isEmpty()) {
            rows.add(row);
        }
        return rows;
    }

    /**
     * Each row centred on the view, laid out right to left: the first entry is rightmost, and
     * each entry has its label left of its square.
     */
    private void drawLegend(Canvas canvas, List<List<LegendEntry>> rows, float top, float rowHeight, float dp) {
        float space = legend.getXEntrySpace() * dp;
        for (List<LegendEntry> row : rows) {
            float rowWidth = -space;
            for (LegendEntry entry : row) {
                rowWidth += space + legendEntryWidth(entry, dp);
            }
            textPaint.setTextSize(LEGEND_TEXT_SIZE_DP * dp);
            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.setColor(Color.BLACK);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            float centerY = top + rowHeight / 2f;
            float x = getWidth() / 2f + rowWidth / 2f;
            for (LegendEntry entry : row) {
                float formSize = legendFormSize(entry, dp);
                x -= legendEntryWidth(entry, dp);
                canvas.drawText(entry.label, x, centerY - (fm.ascent + fm.descent) / 2f, textPaint);
                float formLeft = x + textPaint.measureText(entry.label) + GAP_DP * dp;
                fillPaint.setColor(entry.formColor);
                canvas.drawRect(formLeft, centerY - formSize / 2f, formLeft + formSize, centerY + formSize / 2f, fillPaint);
                x -= space;
            }
            top += rowHeight;
        }
    }
}
