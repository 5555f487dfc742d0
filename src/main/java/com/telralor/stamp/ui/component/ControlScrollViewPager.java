/*
 * A ViewPager offering only the constructor that layout inflation uses, so it behaves as a plain
 * ViewPager.
 */
package com.telralor.stamp.ui.component;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class ControlScrollViewPager extends ViewPager {

    public ControlScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
