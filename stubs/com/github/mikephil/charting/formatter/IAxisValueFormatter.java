// Stand-in for MPAndroidChart's IAxisValueFormatter, which no registry serves.
// Turns an axis value into the label text drawn for it.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}
