// Stand-in for MPAndroidChart's (obfuscated) utilities class, which no registry serves.
// d() reports the SDK level the app runs on.
package com.github.mikephil.charting.l;

import android.os.Build;

public class k {
    private k() {
    }

    public static int d() {
        return Build.VERSION.SDK_INT;
    }
}
