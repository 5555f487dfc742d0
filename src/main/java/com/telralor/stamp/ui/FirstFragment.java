/*
 * A plain page whose only content is the text passed to super.
 */
package com.telralor.stamp.ui;

import com.telralor.stamp.framework.PlainPageFragment;

public class FirstFragment extends PlainPageFragment {

    public FirstFragment() {
        super("集邮首页");
    }
}
