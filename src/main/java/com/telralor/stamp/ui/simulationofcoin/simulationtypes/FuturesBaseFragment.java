package com.telralor.stamp.ui.simulationofcoin.simulationtypes;

import com.telralor.stamp.framework.PlainPageFragment;

public class FuturesBaseFragment extends PlainPageFragment {

    @Override
    protected String describe() {
        return "期货";
    }
}
