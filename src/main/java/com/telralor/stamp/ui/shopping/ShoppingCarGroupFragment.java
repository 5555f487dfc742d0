/*
 * A PlainPageFragment that only hands its base class one fixed heading text.
 */
package com.telralor.stamp.ui.shopping;

import com.telralor.stamp.framework.PlainPageFragment;

public class ShoppingCarGroupFragment extends PlainPageFragment {

    public ShoppingCarGroupFragment() {
        super("购物车");
    }
}
