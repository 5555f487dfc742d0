// Stand-in for MPAndroidChart's (obfuscated) x axis, which no registry serves.
// Stores its settings; LineChart reads the label formatter and label count to draw the x labels.
package com.github.mikephil.charting.c;

public class j extends com.github.mikephil.charting.c.a {
    public enum a { BOTTOM, TOP }

    private boolean flagB;
    private boolean flagA;
    private boolean flagD;
    private a position = a.TOP;
    private float floatL;
    private float floatD;
    private int intE;
    private int labelCount = 6;
    private boolean flagH;
    private int color;
    private float width;
    private com.github.mikephil.charting.e.e formatter;

    public void b(boolean value) {
        flagB = value;
    }

    public void a(boolean value) {
        flagA = value;
    }

    public void d(boolean value) {
        flagD = value;
    }

    public void a(a position) {
        this.position = position;
    }

    public void l(float value) {
        floatL = value;
    }

    public void d(float value) {
        floatD = value;
    }

    public void e(int value) {
        intE = value;
    }

    public void c(int labelCount) {
        this.labelCount = labelCount;
    }

    public void h(boolean value) {
        flagH = value;
    }

    public void b(int color) {
        this.color = color;
    }

    public void a(float width) {
        this.width = width;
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
