package com.telralor.stamp.ui.simulationofcoin.simulationtypes;

import com.telralor.stamp.framework.PlainPageFragment;

public class MasterFousFragment extends PlainPageFragment {

    @Override
    protected String describe() {
        return "我的关注";
    }
}
