package com.telralor.stamp.ui.simulationofcoin.simulationtypes;

import com.telralor.stamp.framework.PlainPageFragment;

public class SimulationBuyFragment extends PlainPageFragment {

    private final String simulationKey;

    public SimulationBuyFragment(String simulationKey) {
        this.simulationKey = simulationKey;
    }

    @Override
    protected String describe() {
        return "模拟买入\n" + simulationKey;
    }
}
