package com.telralor.stamp.ui.wallet;

import com.telralor.stamp.framework.PlainPageFragment;

public class YearNewsFragment extends PlainPageFragment {

    @Override
    protected String describe() {
        return "年度资讯";
    }
}
