/*
 * A PlainPageFragment that only passes a fixed heading to its base.
 */
package com.telralor.stamp.ui.wallet;

import com.telralor.stamp.framework.PlainPageFragment;

public class YearNewsFragment extends PlainPageFragment {

    public YearNewsFragment() {
        super("年度资讯");
    }
}
