/*
 * Reaches into TabLayout's own view tree: its first child is taken as the strip of tab views, and
 * each tab's text child is measured. Only tab views that already exist are changed, so
 * setIndicator must run after the tabs are added.
 */
package com.telralor.stamp.ui.component;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Narrows each tab of a TabLayout to its text, with margins on both sides, so the indicator
 * under the selected tab is as wide as its text.
 */
public class TabLayoutUtil {

    public static void setIndicator(TabLayout tabLayout) {
        // Default margin of 10dp on each side.
        setIndicator(tabLayout, 10, 10);
    }

    public static void setIndicator(TabLayout tabLayout, int leftDip, int rightDip) {
        float density = tabLayout.getResources().getDisplayMetrics().density;
        ViewGroup tabStrip = (ViewGroup) tabLayout.getChildAt(0);
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            ViewGroup tabView = (ViewGroup) tabStrip.getChildAt(i);
            tabView.setPadding(0, 0, 0, 0);
            int width = 0;
            for (int j = 0; j < tabView.getChildCount(); j++) {
                View child = tabView.getChildAt(j);
                if (child instanceof TextView) {
                    TextView text = (TextView) child;
                    // Width of the text as drawn with its paint, rounded up; 47.2 px gives 48. A
                    // tab with no TextView keeps width 0.
                    width = (int) Math.ceil(text.getPaint().measureText(text.getText().toString()));
                }
            }
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
            params.width = width;
            // Weight 0, so the fixed width holds and the tab does not stretch to share the strip.
            params.weight = 0;
            // Margins are converted from dp; at density 3, 10dp gives 30 px.
            params.leftMargin = (int) (leftDip * density);
            params.rightMargin = (int) (rightDip * density);
            tabView.setLayoutParams(params);
            tabView.invalidate();
        }
    }
}
