/*
 * A PlainPageFragment that only hands its base class one fixed heading text.
 */
package com.telralor.stamp.ui.simulationofcoin.simulationtypes;

import com.telralor.stamp.framework.PlainPageFragment;

public class MasterFousFragment extends PlainPageFragment {

    public MasterFousFragment() {
        super("我的关注");
    }
}
