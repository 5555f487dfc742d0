/*
 * Builds a scrollable tab strip with one pager page for each product navigation entry fetched from
 * the server. createContentView inflates the layout and calls loadNavs. Its response callback
 * fills navItems and then calls setupTabs, which builds the tabs and attaches NavPagerAdapter. The
 * adapter reads the same list for its page count and for each page's PiFaStampFragment arguments.
 * Tabs and pager are linked both ways, so the tab strip can only be built once the navigation
 * answer has arrived.
 */
package com.telralor.stamp.ui.simulationofcoin.simulationtypes;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telralor.jiyou.chongnengbase.JsonUtils;
import com.telralor.stamp.R;
import com.telralor.stamp.framework.FragmentRoot;
import com.telralor.stamp.net.ApiRequest;
import com.telralor.stamp.ui.component.ControlScrollViewPager;
import com.telralor.stamp.ui.component.TabLayoutUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SimulationBaseFragment extends FragmentRoot {
    private View rootView;

    private ControlScrollViewPager viewPager;

    /**
     * One product navigation entry. The title labels the tab, and type and category are passed to
     * that tab's PiFaStampFragment.
     */
    private class NavItem  {
        private String title = "";

        private int type;

        private String category = "";
    }

    /**
     * Filled only by loadNavs's response callback. Both the tabs and the adapter index it by
     * position, so its order is the tab order.
     */
    private List<NavItem> navItems = new ArrayList<>();

    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_simulation_base,container,false);

        setupViews();
        // rootView must already be assigned here, because the callback's setupTabs looks up the
        // tab strip and the pager inside it.
        loadNavs();

        return rootView;
    }

    @Override
    public void onPageChanged(int position) {

    }

    private void setupViews() {

    }

    private void loadNavs() {

        // 获取产品导航
        navItems.clear();

        // Requests SERVER_URL's product_navs endpoint with class=1 as its only parameter.
        String url = String.format("%s/product/product_navs",ApiRequest.SERVER_URL);
        ApiRequest request = new ApiRequest(url,0);

        request.addParam("class","1");

        request.send(new ApiRequest.ResponseCallback() {
            @Override
            public boolean isValid() {
                // The callback reports whether the fragment is still alive, so ApiRequest can tell
                // whether this callback is still wanted.
                return isFragmentAlive();
            }

            @Override
            public void onResponse(Object tag, String response, JSONObject jsonObject, boolean success) {
                if (success) {
                    try {
                        // A missing "items" key makes get throw a JSONException, which is caught
                        // below. Entries added before the exception stay in navItems.
                        JSONArray itemsArray = (JSONArray)jsonObject.get("items");
                        if (itemsArray != null && itemsArray.length() > 0) {
                            for (int i = 0; i < itemsArray.length(); i++) {
                                NavItem item = new NavItem();
                                JSONObject objItem = itemsArray.getJSONObject(i);
                                item.title = JsonUtils.getString(objItem,"title");
                                item.type = JsonUtils.getInt(objItem,"type");
                                item.category = JsonUtils.getString(objItem,"category");

                                navItems.add(item);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // navItems is initialised at declaration and never reassigned, so setupTabs runs
                // after every response. After a failure it builds an empty strip and a pager with
                // no pages.
                if (navItems != null) {
                    setupTabs();
                }
            }
        });
    }

    private void setupTabs() {
        TabLayout tabLayout = rootView.findViewById(R.id.tabLayouts);
        viewPager = rootView.findViewById(R.id.mSimulationPager);

        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        // Clearing the strip first keeps tabs from being duplicated if setupTabs runs again.
        tabLayout.removeAllTabs();
        for (int i = 0; i < navItems.size(); i++) {
            NavItem item = navItems.get(i);
            tabLayout.addTab(tabLayout.newTab().setText(item.title));
        }
        TabLayoutUtil.setIndicator(tabLayout);

        // Uses the child fragment manager so that the page fragments are nested under this
        // fragment.
        NavPagerAdapter pagerAdapter = new NavPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Forwards pager swipes to the tab strip, so the tab indicator follows the visible page.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Handles the other direction: a tab tap moves the pager. Passing false jumps to the page
        // without a smooth scroll.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition(), false);
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    class NavPagerAdapter extends FragmentStatePagerAdapter {
        private FragmentManager fragmentManager;

        public NavPagerAdapter(FragmentManager fm) {
            super(fm);
            fragmentManager = fm;
        }

        /**
         * FragmentStatePagerAdapter calls getItem only when it holds no fragment for the position,
         * so a new PiFaStampFragment is built with that entry's category and type.
         */
        @Override
        public Fragment getItem(int position) {
            NavItem navItem = navItems.get(position);
            int type = navItem.type;
            String category = navItem.category;
            PiFaStampFragment fragment = new PiFaStampFragment(category,type);
            return fragment;
        }


        @Override
        public int getCount() {
            // Matches the tab count because the tabs and the pages are both built from navItems.
            return navItems.size();
        }
    }
}
