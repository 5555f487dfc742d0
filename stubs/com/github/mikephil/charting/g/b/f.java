// Stand-in for MPAndroidChart's (obfuscated) line data set interface, which no registry serves.
// Gives the chart the entries of one line.
package com.github.mikephil.charting.g.b;

import com.github.mikephil.charting.data.Entry;

public interface f {
    int getEntryCount();

    Entry getEntryForIndex(int index);
}
