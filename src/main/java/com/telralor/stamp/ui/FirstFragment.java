package com.telralor.stamp.ui;

import com.telralor.stamp.framework.PlainPageFragment;

public class FirstFragment extends PlainPageFragment {

    @Override
    protected String describe() {
        return "集邮首页";
    }
}
