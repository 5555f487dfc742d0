// Stand-in for MPAndroidChart's (obfuscated) x axis, which no registry serves.
// Keeps the label formatter and label count, which LineChart reads to draw the x labels; its
// other settings are taken and not drawn.
package com.github.mikephil.charting.c;

public class j extends com.github.mikephil.charting.c.a {
    public enum a { BOTTOM }

    private int labelCount = 6;
    private com.github.mikephil.charting.e.e formatter;

    public void b(boolean value) {
    }

    public void a(boolean value) {
    }

    public void d(boolean value) {
    }

    public void a(a position) {
    }

    public void l(float value) {
    }

    public void d(float value) {
    }

    public void e(int value) {
    }

    public void c(int labelCount) {
        this.labelCount = labelCount;
    }

    public void h(boolean value) {
    }

    public void b(int color) {
    }

    public void a(float width) {
    }

    public void a(com.github.mikephil.charting.e.e formatter) {
        this.formatter = formatter;
    }

    /** The label formatter, or null when none was set. */
    public com.github.mikephil.charting.e.e getValueFormatter() {
        return formatter;
    }

    public int getLabelCount() {
        return labelCount;
    }
}
