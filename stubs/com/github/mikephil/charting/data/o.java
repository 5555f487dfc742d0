// Stand-in for MPAndroidChart's (obfuscated) line data set, which no registry serves.
// Holds one line's entries (the caller's list); the label and styling are taken and not drawn:
// the stand-in chart draws a plain polyline.
package com.github.mikephil.charting.data;

import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.g.b.f;

import java.util.ArrayList;
import java.util.List;

public class o implements f {
    public enum a { CUBIC_BEZIER }

    private List<Entry> values;

    public o(List<Entry> values, String label) {
        this.values = values == null ? new ArrayList<Entry>() : values;
    }

    public void c(List<Entry> values) {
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

    public void a(a mode) {
    }

    public void c(boolean value) {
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

    public void j(float value) {
    }

    public void f(float value) {
    }

    public void k(float value) {
    }

    public void b(float lineLength, float spaceLength, float phase) {
    }

    public void b(float value) {
    }

    public void g(boolean value) {
    }

    public void a(float lineLength, float spaceLength, float phase) {
    }

    public void f(boolean value) {
    }

    public void d(float value) {
    }

    public void a(DashPathEffect effect) {
    }

    public void c(float value) {
    }

    public void b(boolean value) {
    }

    public void a(Drawable drawable) {
    }

    public void l(int value) {
    }
}
