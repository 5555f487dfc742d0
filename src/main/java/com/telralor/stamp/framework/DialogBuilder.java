/*
 * Wraps the four title-bar views found in the activity's layout, so screens change title and
 * buttons without looking the views up themselves. The constructor finds the views by id, so it
 * must run after the activity's content view is set. The left and right setters each set content,
 * listener and visibility together.
 */
package com.telralor.stamp.framework;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telralor.stamp.R;

/**
 * Drives the title bar of the hosting CommonFragmentActivity: title, left icon button and right
 * text button. The bar starts visible, with both buttons hidden.
 */
public class DialogBuilder {

    private final Activity activity;
    private final View bar;
    private final ImageView leftButton;
    private final TextView titleView;
    private final Button rightButton;

    public DialogBuilder(Activity activity) {
        this.activity = activity;
        bar = activity.findViewById(R.id.title_bar);
        leftButton = (ImageView) activity.findViewById(R.id.title_left);
        titleView = (TextView) activity.findViewById(R.id.title_text);
        rightButton = (Button) activity.findViewById(R.id.title_right);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * A back icon on the left that closes the activity.
     */
    public void showBackButton() {
        // Goes through setLeftButton, so the icon is also made visible. Finishing the activity
        // closes whatever fragment it hosts.
        setLeftButton(R.drawable.home_back_right, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    public void setLeftButton(int iconRes, View.OnClickListener listener) {
        leftButton.setImageResource(iconRes);
        leftButton.setOnClickListener(listener);
        leftButton.setVisibility(View.VISIBLE);
    }

    /**
     * GONE rather than INVISIBLE, so the hidden button takes no room in the bar.
     */
    public void setRightVisible(boolean visible) {
        rightButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setRightButton(String text, View.OnClickListener listener) {
        rightButton.setText(text);
        rightButton.setOnClickListener(listener);
        setRightVisible(true);
    }

    /**
     * GONE, so the hidden bar takes no space in layout.
     */
    public void setVisible(boolean visible) {
        bar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
