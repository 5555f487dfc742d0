package com.telralor.stamp.ui.simulationofcoin.simulationtypes;

import com.telralor.stamp.framework.PlainPageFragment;

public class MasterLatelyFragment extends PlainPageFragment {

    @Override
    protected String describe() {
        return "最近浏览";
    }
}
