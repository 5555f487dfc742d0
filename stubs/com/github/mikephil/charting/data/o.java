// Stand-in for MPAndroidChart's (obfuscated) line data set, which no registry serves.
// Holds one line's entries (the caller's list) and label; the styling setters only store values,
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
    private final String label;
    private a mode;
    private boolean flagC, flagA, flagE, flagG, flagF, flagB;
    private int intG, intB, intD, intH, intL;
    private float floatJ, floatF, floatK, floatB, floatD, floatC;
    private float[] dashB, dashA;
    private DashPathEffect dashPathEffect;
    private Drawable drawable;

    public o(List<Entry> values, String label) {
        this.values = values == null ? new ArrayList<Entry>() : values;
        this.label = label;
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
        this.mode = mode;
    }

    public void c(boolean value) {
        flagC = value;
    }

    public void g(int value) {
        intG = value;
    }

    public void b(int value) {
        intB = value;
    }

    public void d(int value) {
        intD = value;
    }

    public void a(boolean value) {
        flagA = value;
    }

    public void e(boolean value) {
        flagE = value;
    }

    public void h(int value) {
        intH = value;
    }

    public void j(float value) {
        floatJ = value;
    }

    public void f(float value) {
        floatF = value;
    }

    public void k(float value) {
        floatK = value;
    }

    public void b(float lineLength, float spaceLength, float phase) {
        dashB = new float[]{lineLength, spaceLength, phase};
    }

    public void b(float value) {
        floatB = value;
    }

    public void g(boolean value) {
        flagG = value;
    }

    public void a(float lineLength, float spaceLength, float phase) {
        dashA = new float[]{lineLength, spaceLength, phase};
    }

    public void f(boolean value) {
        flagF = value;
    }

    public void d(float value) {
        floatD = value;
    }

    public void a(DashPathEffect effect) {
        dashPathEffect = effect;
    }

    public void c(float value) {
        floatC = value;
    }

    public void b(boolean value) {
        flagB = value;
    }

    public void a(Drawable drawable) {
        this.drawable = drawable;
    }

    public void l(int value) {
        intL = value;
    }
}
