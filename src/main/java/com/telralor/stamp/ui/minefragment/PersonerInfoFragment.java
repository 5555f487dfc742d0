/*
 * A PlainPageFragment that only passes a fixed heading to its base.
 */
package com.telralor.stamp.ui.minefragment;

import com.telralor.stamp.framework.PlainPageFragment;

public class PersonerInfoFragment extends PlainPageFragment {

    public PersonerInfoFragment() {
        super("个人信息");
    }
}
