// Stand-in for MPAndroidChart's (obfuscated) y axis, which no registry serves.
// Stores its two flags; m() puts them back to their defaults.
package com.github.mikephil.charting.c;

public class k extends com.github.mikephil.charting.c.a {
    private boolean flagK;
    private boolean flagF;

    public void m() {
        flagK = false;
        flagF = false;
    }

    public void k(boolean value) {
        flagK = value;
    }

    public void f(boolean value) {
        flagF = value;
    }
}
