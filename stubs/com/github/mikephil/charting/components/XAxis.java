// Stand-in for MPAndroidChart's XAxis, which no registry serves.
// Keeps the label formatter and label count, which LineChart reads to draw the x labels; its
// other settings are taken and not drawn. The setters whose use does not show their meaning keep
// the short names the app calls them by.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class XAxis extends AxisBase {
    public enum XAxisPosition { BOTTOM }

    private int labelCount = 6;
    private IAxisValueFormatter formatter;

    public void b(boolean value) {
    }

    public void a(boolean value) {
    }

    public void d(boolean value) {
    }

    public void setPosition(XAxisPosition position) {
    }

    public void l(float value) {
    }

    public void d(float value) {
    }

    public void e(int value) {
    }

    public void setLabelCount(int labelCount) {
        this.labelCount = labelCount;
    }

    public void h(boolean value) {
    }

    public void b(int color) {
    }

    public void a(float width) {
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        this.formatter = formatter;
    }

    /** The label formatter, or null when none was set. */
    public IAxisValueFormatter getValueFormatter() {
        return formatter;
    }

    public int getLabelCount() {
        return labelCount;
    }
}
