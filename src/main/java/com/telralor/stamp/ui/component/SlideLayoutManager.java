/*
 * Lays out at most four cards, all centred in the RecyclerView, and shows the stack through scale
 * and translation rather than through position. Each layout pass scraps and re-adds every card, so
 * a removed item followed by notifyDataSetChanged rebuilds the whole stack. The top card's touch
 * listener hands the drag to the ItemTouchHelper passed in.
 */
package com.telralor.stamp.ui.component;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stacks the cards: item 0 on top, up to three more below it, each a little smaller and lower.
 * Touching the top card starts its swipe.
 */
public class SlideLayoutManager extends RecyclerView.LayoutManager {

    /**
     * Cards laid out at once; items past the fourth get no view until earlier ones are removed.
     */
    private static final int SHOWN = 4;

    private final RecyclerView recyclerView;
    private final ItemTouchHelper itemTouchHelper;

    public SlideLayoutManager(RecyclerView recyclerView, ItemTouchHelper itemTouchHelper) {
        this.recyclerView = recyclerView;
        this.itemTouchHelper = itemTouchHelper;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = Math.min(getItemCount(), SHOWN);
        // 12dp in pixels. Each card below the top sits this much lower than the one above it, so
        // 36 at density 1 for position 3.
        float step = 12 * recyclerView.getResources().getDisplayMetrics().density;
        // Added bottom card first, so the top card is drawn last and takes the touches.
        for (int position = count - 1; position >= 0; position--) {
            final View card = recycler.getViewForPosition(position);
            addView(card);
            measureChildWithMargins(card, 0, 0);
            int width = getDecoratedMeasuredWidth(card);
            int height = getDecoratedMeasuredHeight(card);
            // Centred in the RecyclerView, so all cards share the same bounds before scaling and
            // translation.
            int left = (getWidth() - width) / 2;
            int top = (getHeight() - height) / 2;
            layoutDecoratedWithMargins(card, left, top, left + width, top + height);
            // Shrinks 5% per step down the stack: position 0 at 1.0, 1 at 0.95, 3 at 0.85.
            card.setScaleX(1 - position * 0.05f);
            card.setScaleY(1 - position * 0.05f);
            card.setTranslationY(position * step);
            if (position == 0) {
                card.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                            // Hands the card to ItemTouchHelper at touch-down, so the moves that
                            // follow drag it as a swipe.
                            itemTouchHelper.startSwipe(recyclerView.getChildViewHolder(card));
                        }
                        // Returning false leaves the event to the card's other handlers.
                        return false;
                    }
                });
            } else {
                // Views are reused across positions, so a card that is no longer on top must lose
                // the listener it was given there.
                card.setOnTouchListener(null);
            }
        }
    }
}
