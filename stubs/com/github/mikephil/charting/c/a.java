// Stand-in for MPAndroidChart's (obfuscated) component base class, which no registry serves.
// Takes whether the component (axis, legend or description) is enabled and its grid dash pattern;
// the stand-in chart draws neither.
package com.github.mikephil.charting.c;

public class a {

    public void g(boolean enabled) {
    }

    public void a(float lineLength, float spaceLength, float phase) {
    }
}
