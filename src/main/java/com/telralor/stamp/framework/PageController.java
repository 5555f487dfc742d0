package com.telralor.stamp.framework;

import android.view.View;

/**
 * A page that lives inside a FragmentRoot: it builds its view once and is told when it is shown.
 */
public abstract class PageController {

    protected FragmentRoot rootFragment;
    protected View view;

    public PageController(FragmentRoot root) {
        rootFragment = root;
    }

    public abstract View createView();

    public void onShow() {
    }

    public void onPageChanged(int index) {
    }
}
