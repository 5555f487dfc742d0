/*
 * A PlainPageFragment whose text is a fixed first line followed by the caller's simulationKey on a
 * second line.
 */
package com.telralor.stamp.ui.simulationofcoin.simulationtypes;

import com.telralor.stamp.framework.PlainPageFragment;

public class SimulationBuyFragment extends PlainPageFragment {

    public SimulationBuyFragment(String simulationKey) {
        super("模拟买入\n" + simulationKey);
    }
}
