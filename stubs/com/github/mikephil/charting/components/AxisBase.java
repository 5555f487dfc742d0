// Stand-in for MPAndroidChart's AxisBase, which no registry serves.
// Takes the grid dash pattern; the stand-in chart draws no grid.
package com.github.mikephil.charting.components;

public class AxisBase extends ComponentBase {

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
    }
}
