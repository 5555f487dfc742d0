// Stand-in for MPAndroidChart's Utils, which no registry serves.
// getSDKInt() reports the SDK level the app runs on.
package com.github.mikephil.charting.utils;

import android.os.Build;

public class Utils {
    private Utils() {
    }

    public static int getSDKInt() {
        return Build.VERSION.SDK_INT;
    }
}
