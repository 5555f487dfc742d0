/*
 * A PlainPageFragment that only passes a fixed heading to its base.
 */
package com.telralor.stamp.ui.wallet;

import com.telralor.stamp.framework.PlainPageFragment;

public class StampNewsFragment extends PlainPageFragment {

    public StampNewsFragment() {
        super("邮票资讯");
    }
}
