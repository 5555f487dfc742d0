// Stand-in for MPAndroidChart's (obfuscated) component base class, which no registry serves.
// Keeps whether the component (axis, legend or description) is enabled and its grid dash pattern.
package com.github.mikephil.charting.c;

public class a {
    private boolean enabled = true;
    private float dashLineLength;
    private float dashSpaceLength;
    private float dashPhase;

    public void g(boolean enabled) {
        this.enabled = enabled;
    }

    public void a(float lineLength, float spaceLength, float phase) {
        dashLineLength = lineLength;
        dashSpaceLength = spaceLength;
        dashPhase = phase;
    }
}
