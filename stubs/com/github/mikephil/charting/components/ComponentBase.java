// Stand-in for MPAndroidChart's ComponentBase, which no registry serves.
// Takes whether the component (axis, legend or description) is enabled; the stand-in chart draws
// neither.
package com.github.mikephil.charting.components;

public class ComponentBase {

    public void setEnabled(boolean enabled) {
    }
}
