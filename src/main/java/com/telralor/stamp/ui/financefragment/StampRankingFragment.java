/*
 * A PlainPageFragment that only hands its base class one fixed heading text.
 */
package com.telralor.stamp.ui.financefragment;

import com.telralor.stamp.framework.PlainPageFragment;

public class StampRankingFragment extends PlainPageFragment {

    public StampRankingFragment() {
        super("排行榜");
    }
}
