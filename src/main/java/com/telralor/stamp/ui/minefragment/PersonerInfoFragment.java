package com.telralor.stamp.ui.minefragment;

import com.telralor.stamp.framework.PlainPageFragment;

public class PersonerInfoFragment extends PlainPageFragment {

    @Override
    protected String describe() {
        return "个人信息";
    }
}
