/*
 * A PlainPageFragment that only passes a fixed heading to its base.
 */
package com.telralor.stamp.ui.financefragment;

import com.telralor.stamp.framework.PlainPageFragment;

public class YearPlanFragment extends PlainPageFragment {

    public YearPlanFragment() {
        super("发行计划");
    }
}
