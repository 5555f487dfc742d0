package com.telralor.stamp.framework;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A screen in its plainest form: one text saying what it is and what it was given.
 */
public class PlainPageFragment extends FragmentRoot {

    private final String text;

    public PlainPageFragment(String text) {
        this.text = text;
    }

    protected String describe() {
        return text;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView text = new TextView(getActivity());
        text.setGravity(Gravity.CENTER);
        text.setTextSize(18);
        text.setText(describe());
        return text;
    }

    /**
     * A string extra of the hosting activity's intent.
     */
    protected String extra(String key) {
        return getActivity().getIntent().getStringExtra(key);
    }
}
