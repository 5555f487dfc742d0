// Stand-in for MPAndroidChart's (obfuscated) axis value formatter, which no registry serves.
// Turns an axis value into the label text drawn for it.
package com.github.mikephil.charting.e;

public interface e {
    String a(float value, com.github.mikephil.charting.c.a axis);
}
