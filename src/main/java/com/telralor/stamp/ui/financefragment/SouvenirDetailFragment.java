package com.telralor.stamp.ui.financefragment;

import com.telralor.stamp.framework.PlainPageFragment;

public class SouvenirDetailFragment extends PlainPageFragment {

    public static final String KEY_SVNO = "SouvenirDetailFragment_Svno";

    @Override
    protected String describe() {
        return "纪念品详情\n编号：" + extra(KEY_SVNO);
    }
}
