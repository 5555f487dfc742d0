// Stand-in for MPAndroidChart's (obfuscated) y axis, which no registry serves.
// Takes its settings; the stand-in chart draws no y axis.
package com.github.mikephil.charting.c;

public class k extends com.github.mikephil.charting.c.a {

    public void m() {
    }

    public void k(boolean value) {
    }

    public void f(boolean value) {
    }
}
