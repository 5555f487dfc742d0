/*
 * Shows two pager pages under a fixed two-tab strip, with tab and pager selection kept in step.
 * createContentView fills pages before initTabb, because the adapter reads pages for its count and
 * items. The indicator is set in a posted Runnable after the tabs are added. The adapter shows
 * each fragment it instantiates and only hides the ones it destroys, so both pages stay in the
 * child fragment manager.
 */
package com.telralor.stamp.ui.wallet;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telralor.stamp.R;
import com.telralor.stamp.framework.FragmentRoot;
import com.telralor.stamp.ui.component.ControlScrollViewPager;
import com.telralor.stamp.ui.component.TabLayoutUtil;

import java.util.ArrayList;

/**
 *  福利页面
 */

public class FuLiBaseFragment extends FragmentRoot {
    /**
     * Tab labels; index i labels pages entry i, so both need the same length and order.
     */
    private static final String[] titles = {"钱包", "币当铺"};
    private View rootView;
    private ArrayList<FragmentRoot> pages;
    private ControlScrollViewPager pager;

    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_fuli_base, container, false);
        // Must run before initTabb, since the adapter set there reads pages.
        initPages();
        initTabb();
        return rootView;
    }

    private void initTabb() {
        final TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayouts);
        pager = (ControlScrollViewPager) rootView.findViewById(R.id.mWalletPager);

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Clearing first avoids duplicate tabs if the view is created again.
        tabLayout.removeAllTabs();

        for (int i = 0; i < titles.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(titles[i]));
        }

        // Posted to run later on the UI thread, after the tabs added above have been processed.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                TabLayoutUtil.setIndicator(tabLayout, 60, 60);
            }
        });


        FuLiPagerAdapter adapter = new FuLiPagerAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);
        // Swipes select the matching tab.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab taps move the pager without animation; tapping the tab already shown raises
                // onTabReselected, so the listeners do not loop.
                pager.setCurrentItem(tab.getPosition(), false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initPages() {
        pages = new ArrayList<>();
        pages.add(new StampNewsFragment());  // 钱包
        pages.add(new YearNewsFragment()); // 币当铺
    }

    @Override
    public void onPageChanged(int index) {

    }

    class FuLiPagerAdapter extends FragmentStatePagerAdapter {

        private FragmentManager fragmentManager;

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return showFragment(container, position);
        }

        public FuLiPagerAdapter(FragmentManager fm) {
            super(fm);
            fragmentManager = fm;
        }

        @Override
        public Fragment getItem(int position) {
            // Each position returns the same fragment instance from pages.
            return pages.get(position);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        public Fragment showFragment(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // Shows the fragment the base class found or added, undoing a hide from destroyItem.
            fragmentManager.beginTransaction().show(fragment).commit();
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Hides instead of removing; the base destroyItem is not called, so the fragment stays
            // added and is shown again later.
            fragmentManager.beginTransaction().hide(pages.get(position)).commit();
        }
    }
}
