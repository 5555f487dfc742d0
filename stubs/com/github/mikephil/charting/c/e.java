// Stand-in for MPAndroidChart's (obfuscated) legend, which no registry serves.
// Takes the legend form; the stand-in chart draws no legend.
package com.github.mikephil.charting.c;

public class e extends com.github.mikephil.charting.c.a {
    public enum b { LINE }

    public void a(b form) {
    }
}
