/*
 * Shows a two-page simulated buy/sell screen under a toolbar that has a back button.
 * createContentView reads a page type and a simulation key from the host activity's intent and
 * maps the type to a starting page. It creates both page fragments with the key, then wires the
 * tabs to the pager. The adapter hands out those pre-built fragments and hides and shows them as
 * they leave and re-enter the pager's range, rather than destroying them. The key must be read
 * before addFragments runs, and currentIndex must be set before setupTabs applies it.
 */
package com.telralor.stamp.ui.simulationofcoin.simulationtypes;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telralor.stamp.R;
import com.telralor.stamp.framework.DialogBuilder;
import com.telralor.stamp.framework.FragmentRoot;
import com.telralor.stamp.ui.component.TabLayoutUtil;

import java.util.ArrayList;

/**
 * Define page "模拟交易"
 */
public class SimulationBuyOrSellerFragment extends FragmentRoot {
    private View rootView;

    /**
     * Passed unchanged to both page fragments. It is null when the intent carries no such extra.
     */
    private String simulationKey;

    public static String EXTRA_SIMULATION_KEY = "SimulationBuyOrSellerFragment_Key";

    private int currentIndex = 0;

    public static String EXTRA_PAGE_TYPE = "PageTypeKey";

    /**
     * Values expected in the EXTRA_PAGE_TYPE intent extra. TAB_TYPES maps pager positions to them.
     */
    public static int TYPE_BUY = 0;
    public static int TYPE_SELL = 1;

    /**
     * Position i of the pager shows the page of type TAB_TYPES[i]. This order must match
     * TAB_TITLES and the order used in addFragments.
     */
    private static int[] TAB_TYPES = {
            TYPE_BUY,
            TYPE_SELL,
    };

    private static final String[] TAB_TITLES = new String[]{
            "模拟买入", "模拟卖出"
    };

    private ViewPager viewPager;

    /**
     * Indexed by pager position: 0 is the buy page and 1 is the sell page.
     */
    private ArrayList<FragmentRoot> fragments = new ArrayList<>();

    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_simulation_buy_or_seller, container, false);

        // When the extra is missing, the screen opens on the buy page.
        int pageType = getActivity().getIntent().getIntExtra(EXTRA_PAGE_TYPE, TYPE_BUY);
        simulationKey = getActivity().getIntent().getStringExtra(EXTRA_SIMULATION_KEY);
        currentIndex = typeToIndex(pageType);

        setupToolbar();
        addFragments();

        setupTabs();

        return rootView;
    }

    @Override
    public void onPageChanged(int position) {

    }

    /**
     * Performs a linear search over TAB_TYPES and falls back to 0 when nothing matches. For
     * example, TYPE_SELL (1) is found at i=1, giving page 1, while an unknown value such as 7
     * gives page 0.
     */
    private int typeToIndex(int pageType) {
        int index = 0;
        for(int i = 0; i < TAB_TYPES.length; i++) {
            if (pageType == TAB_TYPES[i]) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * The buy fragment must be added before the sell fragment so that the list indices line up
     * with TAB_TITLES. The adapter returns these exact instances.
     */
    private void addFragments() {
        fragments.add(new SimulationBuyFragment(simulationKey));
        fragments.add(new SimulationSellFragment(simulationKey));
    }

    private void setupToolbar() {
        // Configures the toolbar with a title and a left button that hands control to the
        // activity's back handling.
        DialogBuilder dialogBuilder = new DialogBuilder(getActivity());
        dialogBuilder.setTitle("模拟交易");

        dialogBuilder.setLeftButton(R.drawable.home_back_right, new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        dialogBuilder.setVisible(true);
    }

    private void setupTabs() {
        final TabLayout tabLayout = rootView.findViewById(R.id.tabLayouts);
        viewPager = rootView.findViewById(R.id.mBuySellViewPager);

        // MODE_FIXED makes the two tabs share the strip's width instead of scrolling.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        tabLayout.removeAllTabs();
        for (int i = 0; i < TAB_TITLES.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(TAB_TITLES[i]));
        }

        // Posting defers setIndicator to a later turn of the UI thread's message queue, after the
        // tabs just added have been handled.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                TabLayoutUtil.setIndicator(tabLayout,40,40);
            }
        });

        BuySellPagerAdapter pagerAdapter = new BuySellPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Unlike the product navigation screen, a tab tap here animates the pager to the
                // page.
                viewPager.setCurrentItem(tab.getPosition(), true);
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Applied after the adapter and both listeners are attached, so the starting page is shown
        // and the page-change listener selects the matching tab.
        viewPager.setCurrentItem(currentIndex);
    }

    class BuySellPagerAdapter extends FragmentStatePagerAdapter {
        private FragmentManager fragmentManager;

        public BuySellPagerAdapter(FragmentManager fm) {
            super(fm);
            fragmentManager = fm;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance built in addFragments instead of creating a new one.
            Fragment newFragment = fragments.get(position);
            return newFragment;
        }

        @Override
        public int getCount() {
            return TAB_TITLES.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return showFragment(container, position);
        }

        public Fragment showFragment(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragmentManager.beginTransaction().show(fragment).commit();
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Fragment fragment = fragments.get(position);
            fragmentManager.beginTransaction().hide(fragment).commit();
        }
    }
}
