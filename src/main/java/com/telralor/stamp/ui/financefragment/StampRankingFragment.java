package com.telralor.stamp.ui.financefragment;

import com.telralor.stamp.framework.PlainPageFragment;

public class StampRankingFragment extends PlainPageFragment {

    @Override
    protected String describe() {
        return "排行榜";
    }
}
