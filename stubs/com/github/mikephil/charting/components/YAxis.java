// Stand-in for MPAndroidChart's YAxis, which no registry serves.
// Takes its settings; the stand-in chart draws no y axis.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public void removeAllLimitLines() {
    }

    public void setDrawZeroLine(boolean enabled) {
    }

    public void setDrawLimitLinesBehindData(boolean enabled) {
    }
}
