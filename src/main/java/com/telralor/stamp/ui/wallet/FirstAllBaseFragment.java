/*
 * Builds the home screen as three fixed tabs over a swipe pager, each tab title matched by index
 * to a page fragment. createContentView fills pages before initTabb, because the adapter set in
 * initTabb reads pages for its count and items. Tab selection and pager position drive each other:
 * swipes select tabs, and taps move the pager. The adapter shows the fragments it instantiates and
 * hides, rather than removes, the ones it destroys, so all three pages stay in the child fragment
 * manager.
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
import com.telralor.stamp.ui.FirstFragment;
import com.telralor.stamp.ui.component.ControlScrollViewPager;
import com.telralor.stamp.ui.component.TabLayoutUtil;
import com.telralor.stamp.ui.financefragment.StampRankingFragment;
import com.telralor.stamp.ui.financefragment.YearPlanFragment;

import java.util.ArrayList;

/**
 *    集邮网站首页面
 */

public class FirstAllBaseFragment extends FragmentRoot {
    /**
     * Index i labels pages entry i; the spaces in the first title are part of its label.
     */
    private static final String[] titles = {" 集邮首页 ", "排行榜", "2019发行计划"};
    private View rootView;
    private ArrayList<FragmentRoot> pages;
    private ControlScrollViewPager pager;


    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_first_all_base, container, false);
        // Order matters: pages must exist before initTabb hands the adapter to the pager.
        initPages();
        initTabb();
        return rootView;
    }

    private void initTabb() {
        final TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayouts);
        pager = (ControlScrollViewPager) rootView.findViewById(R.id.viewpageAnalyst);

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // In fixed mode, fill gravity spreads the three tabs across the full width.
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Clearing first avoids duplicate tabs if the view is created again.
        tabLayout.removeAllTabs();

        for (int i = 0; i < titles.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(titles[i]));

        }


         // Applied right away, once all three tabs exist.
         TabLayoutUtil.setIndicator(tabLayout);


        FirstAllPagerAdapter adapter = new FirstAllPagerAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);
        // Swipes select the matching tab through the TabLayout listener.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab taps move the pager without animation; a tap on the tab already showing
                // raises onTabReselected instead, so the two listeners do not feed each other in a
                // loop.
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
        pages.add(new FirstFragment()); //集邮首页面
        pages.add(new StampRankingFragment());  // 排行榜
        pages.add(new YearPlanFragment()); // 年份计划
    }

    @Override
    public void onPageChanged(int index) {

    }

    class FirstAllPagerAdapter extends FragmentStatePagerAdapter {

        private FragmentManager fragmentManager;

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return showFragment(container, position);
        }

        public FirstAllPagerAdapter(FragmentManager fm) {
            super(fm);
            fragmentManager = fm;
        }

        @Override
        public Fragment getItem(int position) {
            // The same instance per position for the adapter's lifetime, taken from pages.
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
            // Hides instead of removing; the base destroyItem is not called, so the page stays in
            // the fragment manager and is shown again when it returns.
            fragmentManager.beginTransaction().hide(pages.get(position)).commit();
        }
    }
}
