/*
 * A PlainPageFragment that passes a fixed heading to its base and appends extra(KEY_SVNO) to what
 * the base describe returns.
 */
package com.telralor.stamp.ui.financefragment;

import com.telralor.stamp.framework.PlainPageFragment;

public class SouvenirDetailFragment extends PlainPageFragment {

    public static final String KEY_SVNO = "SouvenirDetailFragment_Svno";

    public SouvenirDetailFragment() {
        super("纪念品详情\n编号：");
    }

    @Override
    protected String describe() {
        return super.describe() + extra(KEY_SVNO);
    }
}
