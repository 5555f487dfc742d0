/*
 * A PlainPageFragment whose text is a fixed first line followed by the caller's simulationKey on a
 * second line.
 */
package com.telralor.stamp.ui.simulationofcoin.simulationtypes;

import com.telralor.stamp.framework.PlainPageFragment;

public class SimulationSellFragment extends PlainPageFragment {

    public SimulationSellFragment(String simulationKey) {
        super("模拟卖出\n" + simulationKey);
    }
}
