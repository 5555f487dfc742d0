package com.telralor.stamp.ui.component;

import android.support.v7.widget.RecyclerView;

/**
 * Hears the swipe cards of CardTouchCallback.
 */
public interface CardSwipeListener {

    /**
     * While the top card is dragged: ratio is how far it is on its way out, -1 to 1.
     */
    void onMoved(RecyclerView.ViewHolder viewHolder, float ratio, int direction);

    /**
     * The top card was swiped away; o is the item removed from the list.
     */
    void onSwiped(RecyclerView.ViewHolder viewHolder, Object o, int direction);

    void onEmpty();
}
