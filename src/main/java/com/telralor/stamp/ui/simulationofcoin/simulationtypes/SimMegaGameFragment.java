/*
 * Shows a stack of swipeable cards built from a RightModel list that is passed in at construction,
 * under a title bar built with DialogBuilder. createContentView sets up the title bar, then the
 * recycler with SlideAdapter, a CardTouchCallback that receives the same models list, an
 * ItemTouchHelper and a SlideLayoutManager, and finally registers the swipe listener on that
 * callback. The listener needs the callback, so initRecycler has to run before bindSwipeListener.
 * The title, subtitle and models live in plain fields and survive re-creation through the
 * saved-instance bundle rather than through arguments.
 */
package com.telralor.stamp.ui.simulationofcoin.simulationtypes;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telralor.stamp.R;
import com.telralor.stamp.framework.DialogBuilder;
import com.telralor.stamp.framework.FragmentRoot;
import com.telralor.stamp.ui.bean.RightModel;
import com.telralor.stamp.ui.component.CardSwipeListener;
import com.telralor.stamp.ui.component.CardTouchCallback;
import com.telralor.stamp.ui.component.SlideLayoutManager;
import com.telralor.stamp.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SimMegaGameFragment extends FragmentRoot {

    private View rootView;

    /**
     * Saved and restored with the state, but only subtitle is shown, as the title bar text.
     */
    private String title="";
    private String subtitle="";
    /**
     * Must be non-null by the time the view is created, since getItemCount calls size on it and
     * onSaveInstanceState copies it.
     */
    private List<RightModel> models = null;


    private CardTouchCallback cardCallback;
    private ItemTouchHelper itemTouchHelper;
    private SlideLayoutManager layoutManager;
    private SlideAdapter adapter;

    /**
     * Used by the framework when it restores the fragment; the state comes back from
     * onSaveInstanceState.
     */
    public SimMegaGameFragment() {
    }

    /**
     * The values are kept in fields, not arguments. onSaveInstanceState and onCreate carry them
     * across re-creation.
     */
    public SimMegaGameFragment(String contentType, String contentSubType, List<RightModel> models){
        title = contentType;
        subtitle = contentSubType;
        this.models = models;
    }
    @Nullable
    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sim_mega_game,container,false);
        showCollectDialog(subtitle);
        initRecycler();
        bindSwipeListener();
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on re-creation. A fresh instance keeps the values given to its constructor.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            subtitle = savedInstanceState.getString("subtitle");
            // The restored list is the ArrayList copy written in onSaveInstanceState.
            models = savedInstanceState.getParcelableArrayList("models");
        }
    }

    /**
     * Keeps the titles and the cards not yet swiped away.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("title", title);
        outState.putString("subtitle", subtitle);
        // Copied into an ArrayList because putParcelableArrayList takes an ArrayList, while the
        // field is declared as a List.
        outState.putParcelableArrayList("models", new ArrayList<>(models));
    }

    private void showCollectDialog(String title) {
        // Builds the title bar with the given text, a back button and a right-hand "收藏" button.
        DialogBuilder builder = new DialogBuilder(getActivity());
        builder.setTitle(title);
        builder.showBackButton();

        builder.setRightVisible(true);
        builder.setRightButton("收藏", new View.OnClickListener() {
            @Override
            public void onClick(View v) {}
        });
    }

    private void initRecycler(){
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        adapter = new SlideAdapter();
        recyclerView.setAdapter(adapter);
        loadData();
        // The callback receives the adapter and the same models list the adapter reads, so both
        // work on one set of cards.
        cardCallback = new CardTouchCallback(recyclerView.getAdapter(), models);
        itemTouchHelper = new ItemTouchHelper(cardCallback);
        // The layout manager is given both the recycler and the touch helper that drive the card
        // stack.
        layoutManager = new SlideLayoutManager(recyclerView, itemTouchHelper);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        recyclerView.setLayoutManager(layoutManager);

    }

    private void bindSwipeListener(){
        // cardCallback is created in initRecycler, so this must run after it or the call fails on
        // a null callback.
        cardCallback.setSwipeListener(new CardSwipeListener() {
            @Override
            public void onMoved(RecyclerView.ViewHolder viewHolder, float ratio, int direction) {
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder,
                                 Object o, int direction) {
                viewHolder.getAdapterPosition();
            }
            @Override
            public void onEmpty() {
                loadData();
            }
        });
    }

    private void loadData() {

        int image[] = new int[] {
                R.drawable.first_customer_icon,
                R.drawable.first_customer_icon,
                R.drawable.first_customer_icon,
                R.drawable.first_customer_icon,
                R.drawable.first_customer_icon,
                R.drawable.first_customer_icon,
        };

        String name[] = new String[] {
                "Acknowledging",
                "Belief",
                "Confidence",
                "Dreaming",
                "Happiness",
                "Confidence"

        };

        String say[] = new String[] {
                "Do one thing at a time, and do well.",
                "Keep on going never give up.",
                "Whatever is worth doing is worth doing well.",
                "I can because i think i can.",
                "Jack of all trades and master of none.",
                "Keep on going never give up.",
                "Whatever is worth doing is worth doing well."
        };

        int index[] = new int[] {
                R.drawable.welcome_nav_1,
                R.drawable.welcome_nav_2,
                R.drawable.welcome_nav_3,
                R.drawable.welcome_nav_4,
                R.drawable.welcome_nav_4,
                R.drawable.welcome_nav_3
        };
    }

    @Override
    public void onPageChanged(int index) {

    }


    class SlideAdapter extends RecyclerView.Adapter<SlideAdapter.SlideViewHolder> {

        @Override
        public SlideViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(SlideViewHolder holder, int position) {
            bindHolder(holder, position);
        }

        @Override
        public int getItemCount() {
            // Read live from the shared list, so the count follows any change made to models.
            return models.size();
        }

        /**
         * The second parameter receives the view type from onCreateViewHolder. Every type inflates
         * the same item_slide layout.
         */
        public SlideViewHolder createHolder(ViewGroup parent, int position) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_slide, parent, false);
            return new SlideViewHolder(view);
        }

        public void bindHolder(SlideViewHolder holder, int position) {
            // position indexes models directly, and each bind sets the card title and background
            // image from that entry.
            RightModel model = models.get(position);
            holder.titleText.setText(model.title);
            ImageLoader.loadImage(model.image, holder.bgImage, true);

        }


        /**
         * Finds each card's four views once when the holder is made, so later binds do no lookups.
         */
        class SlideViewHolder extends RecyclerView.ViewHolder {
            ImageView bgImage;
            ImageView userImage;
            TextView titleText;
            TextView sayText;
            public SlideViewHolder(View itemView) {
                super(itemView);
                bgImage = (ImageView) itemView.findViewById(R.id.img_bg);
                userImage = (ImageView) itemView.findViewById(R.id.img_user);
                titleText = (TextView) itemView.findViewById(R.id.tv_title);
                sayText = (TextView) itemView.findViewById(R.id.tv_user_say);
            }
        }
    }
}
