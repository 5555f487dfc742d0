package com.telralor.stamp.ui.wallet;

import com.telralor.stamp.framework.PlainPageFragment;

public class StampNewsFragment extends PlainPageFragment {

    @Override
    protected String describe() {
        return "邮票资讯";
    }
}
