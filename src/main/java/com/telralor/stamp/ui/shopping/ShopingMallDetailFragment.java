/*
 * A PlainPageFragment that passes a fixed heading to its base and appends extra(KEY_PRODUCT_ID) to
 * the base describe. A product list row click puts the id under that key.
 */
package com.telralor.stamp.ui.shopping;

import com.telralor.stamp.framework.PlainPageFragment;

public class ShopingMallDetailFragment extends PlainPageFragment {

    public static final String KEY_PRODUCT_ID = "ShopingMallDetailFragment_ProductId";

    public ShopingMallDetailFragment() {
        super("商品详情\n商品编号：");
    }

    @Override
    protected String describe() {
        return super.describe() + extra(KEY_PRODUCT_ID);
    }
}
