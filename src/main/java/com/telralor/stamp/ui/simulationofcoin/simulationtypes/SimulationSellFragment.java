package com.telralor.stamp.ui.simulationofcoin.simulationtypes;

import com.telralor.stamp.framework.PlainPageFragment;

public class SimulationSellFragment extends PlainPageFragment {

    private final String simulationKey;

    public SimulationSellFragment(String simulationKey) {
        this.simulationKey = simulationKey;
    }

    @Override
    protected String describe() {
        return "模拟卖出\n" + simulationKey;
    }
}
