// Stand-in for MPAndroidChart's LineChart, which no registry serves.
// Keeps its data, axes, legend, description and no-data text. It draws only what that needs:
// the no-data text centred when there is no data, otherwise each data set as a plain polyline
// scaled to the view, with x labels from the x axis formatter under it. Grid, touch, drag, scale
// and animation settings are taken and not acted on (animateX just redraws).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends View {
    private LineData data;
    private String noDataText = "No chart data available.";
    private int noDataTextColor = Color.BLACK;
    private final ComponentBase description = new ComponentBase();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        linePaint.setColor(Color.DKGRAY);
    }

    /** Clears the data. */
    public void clear() {
        data = null;
        invalidate();
    }

    /** Data changed: the next draw reads the data afresh. */
    public void notifyDataSetChanged() {
        invalidate();
    }

    public void setNoDataText(String text) {
        noDataText = text;
        invalidate();
    }

    public void setNoDataTextColor(int color) {
        noDataTextColor = color;
        invalidate();
    }

    /**
     * Ignored here, so no grid background is ever drawn; the library fills the chart's content
     * area behind the data when this is enabled.
     */
    public void setDrawGridBackground(boolean enabled) {
    }

    public ComponentBase getDescription() {
        return description;
    }

    /**
     * This setter and the three after it are ignored, and the stub handles no touches at all; the
     * library's chart pans, scales and zooms on gestures according to them.
     */
    public void setTouchEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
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

    /** Animates the chart in; the stand-in just redraws. */
    public void animateX(int millis) {
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    private boolean hasEntries() {
        if (data == null) {
            return false;
        }
        for (int s = 0; s < data.getDataSetCount(); s++) {
            if (data.getDataSetByIndex(s).getEntryCount() > 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Unlike the library, nothing but the lines and the x labels is drawn: no y axes, grid,
        // legend, description, point circles or fill, and the plot spans the data's own min to max
        // inside fixed padding.
        super.onDraw(canvas);
        if (!hasEntries()) {
            if (noDataText != null && !noDataText.isEmpty()) {
                textPaint.setColor(noDataTextColor);
                float baseline = getHeight() / 2f - (textPaint.ascent() + textPaint.descent()) / 2f;
                canvas.drawText(noDataText, getWidth() / 2f, baseline, textPaint);
            }
            return;
        }
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (int s = 0; s < data.getDataSetCount(); s++) {
            ILineDataSet set = data.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry entry = set.getEntryForIndex(i);
                minX = Math.min(minX, entry.getX());
                maxX = Math.max(maxX, entry.getX());
                minY = Math.min(minY, entry.getY());
                maxY = Math.max(maxY, entry.getY());
            }
        }
        float pad = 8 * getResources().getDisplayMetrics().density;
        float left = pad, right = getWidth() - pad, top = pad;
        float bottom = getHeight() - pad - textPaint.getTextSize() - pad;
        float rangeX = maxX > minX ? maxX - minX : 1;
        float rangeY = maxY > minY ? maxY - minY : 1;

        for (int s = 0; s < data.getDataSetCount(); s++) {
            ILineDataSet set = data.getDataSetByIndex(s);
            path.reset();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry entry = set.getEntryForIndex(i);
                float px = left + (entry.getX() - minX) / rangeX * (right - left);
                float py = bottom - (entry.getY() - minY) / rangeY * (bottom - top);
                if (i == 0) {
                    path.moveTo(px, py);
                } else {
                    path.lineTo(px, py);
                }
            }
            canvas.drawPath(path, linePaint);
        }

        // x labels: labelCount values evenly spread from minX to maxX (one label if all x are equal).
        int count = maxX > minX ? xAxis.getLabelCount() : Math.min(1, xAxis.getLabelCount());
        IAxisValueFormatter formatter = xAxis.getValueFormatter();
        textPaint.setColor(Color.DKGRAY);
        for (int i = 0; i < count; i++) {
            float value = count == 1 ? minX : minX + i * (maxX - minX) / (count - 1);
            String label = formatter != null ? formatter.getFormattedValue(value, xAxis) : String.valueOf(value);
            float px = left + (value - minX) / rangeX * (right - left);
            canvas.drawText(label == null ? "" : label, px, getHeight() - pad, textPaint);
        }
    }
}
