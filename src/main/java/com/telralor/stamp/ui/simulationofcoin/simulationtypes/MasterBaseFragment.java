/*
 * Builds a two-level store navigation: a scrollable TabLayout of class tabs read from a JSON store
 * config, and below it a pager of fragments, one per sub tab of the selected class tab, with a
 * TabIndicatorView that follows the pager. createContentView starts loadStoreTabs, whose answer
 * flattens the config into the tabs, classTabs and subTabs lists and then calls setupTabLayout.
 * Selecting a class tab refills subTabs and calls setupViewPager, which builds new indicator and
 * pager adapters. Both adapters read subTabs directly, so the list must be refilled before they
 * are created. Indicator taps turn the pager, and page changes reach selectTab, which records
 * currentPosition so the sub tab index carries over to the next class tab.
 */
package com.telralor.stamp.ui.simulationofcoin.simulationtypes;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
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
import android.widget.ImageView;
import android.widget.TextView;

import com.telralor.jiyou.chongnengbase.JsonUtils;
import com.telralor.jiyou.chongnengbase.ui.TabIndicator.TabIndicatorView;
import com.telralor.stamp.R;
import com.telralor.stamp.net.ApiRequest;
import com.telralor.stamp.framework.FragmentRoot;
import com.telralor.stamp.ui.bean.ShopConfigData;
import com.telralor.stamp.ui.component.ControlScrollViewPager;
import com.telralor.stamp.ui.component.TabLayoutUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MasterBaseFragment extends FragmentRoot {

    /**
     * Both views are looked up again on each setupViewPager call. selectTab and the indicator
     * adapter use them, so neither may be used before the first class tab is selected.
     */
    private ControlScrollViewPager viewPager;
    private TabIndicatorView tabIndicator;
    /**
     * Assigned in createContentView before loadStoreTabs sends its request, so the response path
     * can find views in it.
     */
    private View rootView;

    /**
     * These three lists flatten the three levels of the store config in document order. classTabs
     * holds the entries of every group; subTabs holds those of the selected class tab.
     */
    private List<ShopConfigData.TabsBeanXX> tabs = new ArrayList<>();
    private List<ShopConfigData.TabsBeanXX.TabsBeanX> classTabs = new ArrayList<>();
    private List<ShopConfigData.TabsBeanXX.TabsBeanX.TabsBean> subTabs = new ArrayList<>();

    /**
     * Written only by selectTab and reused by setupViewPager when another class tab is built.
     * Example: with the third sub tab shown (2), the next class tab also opens on its third sub
     * tab if it has at least three.
     */
    private int currentPosition = 0;
    /**
     * Filled only by loadNavItems, with one entry per element of the answer's items array.
     */
    private List<NavItem> navItems = new ArrayList<>();

    protected boolean isLoaded;

    /**
     * One parsed navigation entry; its string fields hold an empty string until a parsed value is
     * assigned.
     */
    private class NavItem {
        private String title = "";
        private int type;
        private String category = "";
        private String variety = "";
    }

    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_master_base, container, false);
        // The request's answer comes back through a callback, which uses rootView only after it
        // has been assigned above.
        loadStoreTabs();
        return rootView;
    }

    /**
     * Runs on every class-tab selection and builds fresh indicator and pager adapters each time,
     * over the sub tabs of the selected class tab.
     */
    private void setupViewPager(String category) {
        // The same views are found each time; only their adapters and the page listener are
        // replaced.
        tabIndicator = (TabIndicatorView) rootView.findViewById(R.id.tab_indicator);
        viewPager = (ControlScrollViewPager) rootView.findViewById(R.id.mSimulationPager);

        TabIndicatorAdapter adapter = new TabIndicatorAdapter();
        tabIndicator.setTabViewAdapter(adapter);
        SubTabPagerAdapter pagerAdapter = new SubTabPagerAdapter(getChildFragmentManager(), category);
        viewPager.setOffscreenPageLimit(0);
        viewPager.setAdapter(pagerAdapter);
        // Old listeners are removed first. Otherwise every class-tab selection would add another
        // one, and each page change would call selectTab once for every earlier selection.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The pager and the indicator keep the sub tab position, or show the first sub tab when
        // the new class tab has fewer.
        viewPager.setCurrentItem(currentPosition < pagerAdapter.getCount() ? currentPosition : 0, false);
        // Called directly so the indicator and currentPosition match the shown page, even when
        // setCurrentItem raises no page-selected event, as when the index does not change.
        selectTab(viewPager.getCurrentItem());
    }

    /**
     * 查询商家分类
     */
    private void loadStoreTabs() {
        // Emptied before the request so a repeated load does not append to the previous one; the
        // lists stay empty until the answer is parsed.
        tabs.clear();
        classTabs.clear();
        subTabs.clear();
        String url = String.format("%s/json/store/store.json", ApiRequest.RESOURCE_URL);
        ApiRequest req = new ApiRequest(url, 0);
        req.send(new ApiRequest.ResponseCallback() {
            @Override
            public boolean isValid() {
                return isFragmentAlive();
            }

            @Override
            public void onResponse(Object tag, String response, JSONObject obj, boolean isSuccess) {
                Gson gson = new Gson();
                // Only the response text is checked, not isSuccess, so any non-null body goes to
                // Gson. A null body skips parsing but still reaches setupTabLayout, with empty
                // lists.
                if (response != null) {
                    ShopConfigData shopConfigData = gson.fromJson(response, ShopConfigData.class);
                    if (shopConfigData != null) {
                        List<ShopConfigData.TabsBeanXX> tabsXX = shopConfigData.getTabs();
                        // Flattening keeps document order at each level and skips null entries.
                        // Example: two groups holding 2 and 3 class tabs give a classTabs of 5,
                        // with the first group's two first.
                        if (tabsXX != null && tabsXX.size() > 0) {
                            for (int i = 0; i < tabsXX.size(); i++) {
                                ShopConfigData.TabsBeanXX tabsBeanXX = tabsXX.get(i);
                                if (tabsBeanXX != null) {
                                    tabs.add(tabsBeanXX);
                                    List<ShopConfigData.TabsBeanXX.TabsBeanX> tabsX = tabsBeanXX.getTabs();
                                    if (tabsX != null && tabsX.size() > 0) {
                                        for (int j = 0; j < tabsX.size(); j++) {
                                            ShopConfigData.TabsBeanXX.TabsBeanX tabsBeanX = tabsX.get(j);
                                            if (tabsBeanX != null) {
                                                classTabs.add(tabsBeanX);
                                                // This local list shadows the tabs field; inside
                                                // this block, tabs means the class tab's own sub
                                                // tabs.
                                                List<ShopConfigData.TabsBeanXX.TabsBeanX.TabsBean> tabs = tabsBeanX.getTabs();
                                                if (tabs != null && tabs.size() > 0) {
                                                    for (int k = 0; k < tabs.size(); k++) {
                                                        ShopConfigData.TabsBeanXX.TabsBeanX.TabsBean tabsBean = tabs.get(k);
                                                        if (tabsBean == null) {
                                                            continue;
                                                        }
                                                        subTabs.add(tabsBean);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Runs for every answer, so the strip is rebuilt even from an empty config. With
                // no class tabs, no tab is added or selected, and the pager gets no adapter.
                setupTabLayout();
            }
        });
    }

    /**
     * Requests the navigation list for class 0 and stores one NavItem per element of the answer's
     * items array.
     */
    private void loadNavItems() {
        navItems.clear();
        String url = String.format("%s/product/product_navs", ApiRequest.SERVER_URL);
        ApiRequest req = new ApiRequest(url, 0);
        req.addParam("class", "0");
        req.send(new ApiRequest.ResponseCallback() {
            @Override
            public boolean isValid() {
                return isFragmentAlive();
            }

            @Override
            public void onResponse(Object tag, String response, JSONObject obj, boolean isSuccess) {
                if (isSuccess) {
                    try {
                        // JSONObject.get throws JSONException when items is absent. The catch
                        // below prints the trace and keeps whatever entries were added before the
                        // failure.
                        JSONArray array = (JSONArray) obj.get("items");
                        if (array != null && array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                NavItem item = new NavItem();
                                JSONObject jsonObject = array.getJSONObject(i);
                                item.title = JsonUtils.getString(jsonObject, "title");
                                item.type = JsonUtils.getInt(jsonObject, "type");
                                item.category = JsonUtils.getString(jsonObject, "category");
                                item.variety = JsonUtils.getString(jsonObject, "variety");
                                navItems.add(item);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // setupTabLayout runs after every answer, successful or not, and builds the strip
                // from classTabs.
                if (navItems != null) {
                    setupTabLayout();
                }
            }
        });
    }

    private void setupTabLayout() {
        TabLayout tabLayouts = (TabLayout) rootView.findViewById(R.id.tabLayouts);
        tabLayouts.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Existing tabs are removed so that a repeated call does not add a second set beside the
        // first.
        tabLayouts.removeAllTabs();
        // The listener is attached before the tabs are added, so the first tab, which adding
        // selects, builds its pager too.
        tabLayouts.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab position is valid as an index into classTabs because the tabs were added
                // in that same order. The pager shows this class tab's own sub tabs.
                ShopConfigData.TabsBeanXX.TabsBeanX classTab = classTabs.get(tab.getPosition());
                // subTabs is emptied and refilled in place rather than replaced, because both
                // adapters read this same list object.
                subTabs.clear();
                if (classTab.getTabs() != null) {
                    for (ShopConfigData.TabsBeanXX.TabsBeanX.TabsBean tabsBean : classTab.getTabs()) {
                        if (tabsBean != null) {
                            subTabs.add(tabsBean);
                        }
                    }
                }
                // The category goes to the pager adapter, which passes it to each
                // MasterVictoryFragment it builds.
                String category = classTab.getCategory();
                setupViewPager(category);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        // One tab per classTabs entry, in list order, which the index lookup in onTabSelected
        // depends on.
        for (int i = 0; i < classTabs.size(); i++) {
            ShopConfigData.TabsBeanXX.TabsBeanX tabsBeanX = classTabs.get(i);
            tabLayouts.addTab(tabLayouts.newTab().setText(tabsBeanX.getTitle()));

        }
        TabLayoutUtil.setIndicator(tabLayouts);
    }

    /**
     * The single place where the indicator and currentPosition follow the pager. It runs from
     * onPageSelected and once at the end of each setupViewPager.
     */
    private void selectTab(int position) {
        tabIndicator.setCurrentTab(position, false);
        currentPosition = position;
    }

    @Override
    public void onPageChanged(int index) {

    }

    /**
     * Draws one indicator tab per entry of subTabs, read live from the field, and turns a tap into
     * a pager move.
     */
    class TabIndicatorAdapter extends TabIndicatorView.TabViewAdapter {

        @Override
        public View onCreateTabView(LayoutInflater inflater, ViewGroup parent) {
            return inflater.inflate(R.layout.list_item__ai_new_tab, parent, false);
        }

        @Override
        public void onBindTabView(View view, int position) {
            // Both title views show the title of the sub tab at this position; only one of the two
            // layouts holding them is visible.
            TextView normalTitle = (TextView) view.findViewById(R.id.item_normal_title);
            TextView selectTitle = (TextView) view.findViewById(R.id.item_select_title);

            for (int i = 0; i < subTabs.size(); i++) {
                String title = subTabs.get(position).getTitle();
                normalTitle.setText(title);
                selectTitle.setText(title);
            }
            // Only the tab at getCurrentIndex() shows the selected layout, with its background set
            // to the tab color. Every other tab shows the normal layout, whose image background
            // carries the color instead.
            boolean show = position == getCurrentIndex();
            View selectedView = view.findViewById(R.id.item_select_ll);
            View norLL = view.findViewById(R.id.item_noraml_ll);
            ImageView norImg = (ImageView) norLL.findViewById(R.id.item_noraml_img);
            // mutate gives this view its own drawable state, so setColor does not recolor other
            // views that share the same background resource. The cast requires a GradientDrawable
            // background.
            GradientDrawable drawable = (GradientDrawable) norImg.getBackground().mutate();
            int tabColor = tabColor(position);
            drawable.setColor(tabColor);
            norImg.setBackgroundDrawable(drawable);
            if (show) {
                selectedView.setBackgroundColor(tabColor);
                selectedView.setVisibility(View.VISIBLE);
                norLL.setVisibility(View.GONE);
            } else {
                selectedView.setVisibility(View.GONE);
                view.findViewById(R.id.item_noraml_ll).setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onTabSelected(int index) {
            // Turning the pager moves the indicator through the page listener.
            viewPager.setCurrentItem(index);
        }

        @Override
        public int getItemCount() {
            return subTabs == null ? 0 : subTabs.size();
        }

        /**
         * Positions 0 to 5 each have a listed color string; position 5 repeats position 2.
         * Position 6 and every later one fall to the else branch, which repeats position 1.
         * Example: position 8 returns that else color.
         */
        int tabColor(int position) {
            int color = 0;
            if (position == 0) {
                color = Color.parseColor("#72adf1");
            } else if (position == 1) {
                color = Color.parseColor("#75d2b2");
            } else if (position == 2) {
                color = Color.parseColor("#90c96f");
            } else if (position == 3) {
                color = Color.parseColor("#ffd951");
            } else if (position == 4) {
                color = Color.parseColor("#72adf0");
            } else if (position == 5) {
                color = Color.parseColor("#90c96f");
            } else {
                color = Color.parseColor("#75d2b2");
            }
            return color;
        }
    }

    /**
     * Builds one page fragment per sub tab, reading subTabs live for the count, the titles and the
     * items; category stays fixed for this adapter's lifetime.
     */
    class SubTabPagerAdapter extends FragmentStatePagerAdapter {

        private FragmentManager fragmentManager;

        private String category;

        public SubTabPagerAdapter(FragmentManager fm, String category) {
            super(fm);
            this.fragmentManager = fm;
            this.category = category;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;

            // The sub tab at this position decides which fragment class is built.
            ShopConfigData.TabsBeanXX.TabsBeanX.TabsBean tabsBean = subTabs.get(position);
            int sub_tab_id = tabsBean.getSub_tab_id();
            String sub_category = tabsBean.getSub_category();
            // Ids 1101 and 1102 pick their own fragment classes. 1300, like any other id, builds
            // MasterVictoryFragment from the adapter's category and the sub tab's sub_category.
            if (sub_tab_id == 1101) {
                fragment = new MasterFousFragment();
            } else if (sub_tab_id == 1102) {
                fragment = new MasterLatelyFragment();
            } else if (sub_tab_id == 1300) {
                fragment = new MasterVictoryFragment(category, sub_category);
            } else {
                fragment = new MasterVictoryFragment(category, sub_category);
            }

            return fragment;
        }

        @Override
        public int getCount() {
            return subTabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return subTabs.get(position).getTitle();
        }
    }


}
