package com.telralor.jiyou.chongnengbase.ui.TabIndicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A row of tab views made by an adapter. A tap only tells the adapter; the adapter decides what
 * a selection does and calls setCurrentTab, which rebinds every tab.
 */
public class TabIndicatorView extends LinearLayout {

    private TabViewAdapter adapter;

    public TabIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Creates one tab view per item. They are bound by setCurrentTab, which every caller makes
     * next, so that binding the current tab happens once.
     */
    public void setTabViewAdapter(final TabViewAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < adapter.getItemCount(); i++) {
            final int index = i;
            View tab = adapter.onCreateTabView(inflater, this);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.onTabSelected(index);
                }
            });
            addView(tab);
        }
    }

    public void setCurrentTab(int index, boolean smoothScroll) {
        adapter.currentIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            adapter.onBindTabView(getChildAt(i), i);
        }
    }

    public abstract static class TabViewAdapter {

        private int currentIndex;

        public abstract View onCreateTabView(LayoutInflater inflater, ViewGroup parent);

        public abstract void onBindTabView(View view, int position);

        public abstract void onTabSelected(int index);

        public abstract int getItemCount();

        public int getCurrentIndex() {
            return currentIndex;
        }
    }
}
