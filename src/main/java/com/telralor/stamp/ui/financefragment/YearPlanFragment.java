package com.telralor.stamp.ui.financefragment;

import com.telralor.stamp.framework.PlainPageFragment;

public class YearPlanFragment extends PlainPageFragment {

    @Override
    protected String describe() {
        return "发行计划";
    }
}
