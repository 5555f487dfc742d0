/*
 * ItemTouchHelper calls this callback while a card is dragged and once it is swiped. It removes
 * the swiped card's item from the shared list, refreshes the adapter, then reports to the
 * listener, so the stack relays out before the listener reacts.
 */
package com.telralor.stamp.ui.component;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.telralor.stamp.ui.bean.RightModel;

import java.util.List;

/**
 * Swipes the top card of a SlideLayoutManager stack left or right: the card's item leaves the
 * list, the adapter and the listener are told, and onEmpty follows once no card remains.
 */
public class CardTouchCallback extends ItemTouchHelper.Callback {

    private final RecyclerView.Adapter adapter;
    private final List<RightModel> items;
    /**
     * Must be set before the first drag, since onChildDraw and onSwiped call it without a null
     * check.
     */
    private CardSwipeListener listener;

    public CardTouchCallback(RecyclerView.Adapter adapter, List<RightModel> items) {
        this.adapter = adapter;
        this.items = items;
    }

    public void setSwipeListener(CardSwipeListener listener) {
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // No drag directions, so items are never reordered; only left and right swipes are
        // allowed.
        return makeMovementFlags(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Removes the item at the card's layout position from the list passed in.
        // notifyDataSetChanged then lets the layout manager rebuild the stack with the next card
        // on top.
        RightModel removed = items.remove(viewHolder.getLayoutPosition());
        adapter.notifyDataSetChanged();
        listener.onSwiped(viewHolder, removed, direction);
        // Checked after onSwiped, so the listener hears the last card's swipe before onEmpty.
        if (items.isEmpty()) {
            listener.onEmpty();
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        // dX over half the view width, clamped to -1..1. For example, width 1000 with dX -250
        // gives -0.5, and dX 800 gives 1.
        float ratio = Math.max(-1f, Math.min(1f, dX / (recyclerView.getWidth() / 2f)));
        // onChildDraw runs on every frame of the card's movement; only the swipe state reaches the
        // listener, and a dX of 0 counts as RIGHT.
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            listener.onMoved(viewHolder, ratio, dX < 0 ? ItemTouchHelper.LEFT : ItemTouchHelper.RIGHT);
        }
    }
}
