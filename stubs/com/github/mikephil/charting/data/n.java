// Stand-in for MPAndroidChart's (obfuscated) line data, which no registry serves.
// Holds the chart's line data sets.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.g.b.f;

import java.util.ArrayList;
import java.util.List;

public class n {
    private final List<f> dataSets;

    public n(List<f> dataSets) {
        this.dataSets = dataSets == null ? new ArrayList<f>() : dataSets;
    }

    public int d() {
        return dataSets.size();
    }

    public f a(int index) {
        return dataSets.get(index);
    }

    /** Data changed. Nothing is cached here: the chart reads the sets afresh whenever it draws. */
    public void b() {
    }
}
