// Stand-in for MPAndroidChart's LineDataSet, which no registry serves.
// Holds one line's entries (the caller's list); the label and styling are taken and not drawn:
// the stand-in chart draws a plain polyline. The setters whose use does not show their meaning
// keep the short names the app calls them by.
package com.github.mikephil.charting.data;

import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet implements ILineDataSet {
    public enum Mode { CUBIC_BEZIER }

    private List<Entry> values;

    public LineDataSet(List<Entry> values, String label) {
        this.values = values == null ? new ArrayList<Entry>() : values;
    }

    public void setValues(List<Entry> values) {
        this.values = values == null ? new ArrayList<Entry>() : values;
    }

    @Override
    public int getEntryCount() {
        return values.size();
    }

    @Override
    public Entry getEntryForIndex(int index) {
        return values.get(index);
    }

    public void setMode(Mode mode) {
    }

    public void setDrawIcons(boolean enabled) {
    }

    public void g(int value) {
    }

    public void b(int value) {
    }

    public void d(int value) {
    }

    public void a(boolean value) {
    }

    public void e(boolean value) {
    }

    public void h(int value) {
    }

    public void setLineWidth(float width) {
    }

    public void setCircleRadius(float radius) {
    }

    public void k(float value) {
    }

    public void enableDashedHighlightLine(float lineLength, float spaceLength, float phase) {
    }

    public void setValueTextSize(float size) {
    }

    public void g(boolean value) {
    }

    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
    }

    public void setDrawCircleHole(boolean enabled) {
    }

    public void setFormLineWidth(float width) {
    }

    public void setFormLineDashEffect(DashPathEffect effect) {
    }

    public void setFormSize(float size) {
    }

    public void setDrawFilled(boolean filled) {
    }

    public void setFillDrawable(Drawable drawable) {
    }

    public void setFillColor(int color) {
    }
}
