/*
 * A PlainPageFragment that only hands its base class one fixed heading text.
 */
package com.telralor.stamp.ui.simulationofcoin.simulationtypes;

import com.telralor.stamp.framework.PlainPageFragment;

public class MasterLatelyFragment extends PlainPageFragment {

    public MasterLatelyFragment() {
        super("最近浏览");
    }
}
