// Stand-in for MPAndroidChart's Legend, which no registry serves.
// Takes the legend form; the stand-in chart draws no legend.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    public enum LegendForm { LINE }

    public void setForm(LegendForm form) {
    }
}
