package com.telralor.stamp.ui.shopping;

import com.telralor.stamp.framework.PlainPageFragment;

public class ShoppingCarGroupFragment extends PlainPageFragment {

    @Override
    protected String describe() {
        return "购物车";
    }
}
