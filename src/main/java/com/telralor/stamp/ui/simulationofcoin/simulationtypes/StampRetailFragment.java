/*
 * Loads a store configuration JSON from the resource server and turns its category level into a
 * scrollable tab strip. createContentView inflates the layout and starts loadStores. The response
 * callback parses the body with Gson, flattens its three nested tab levels into three field lists,
 * then calls initTabLayout, which builds one tab per entry in tabCategories.
 */
package com.telralor.stamp.ui.simulationofcoin.simulationtypes;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telralor.stamp.R;
import com.telralor.stamp.net.ApiRequest;
import com.telralor.stamp.framework.FragmentRoot;
import com.telralor.stamp.ui.bean.ShopConfigData;
import com.telralor.stamp.ui.component.TabLayoutUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class StampRetailFragment extends FragmentRoot {
    private View rootView;
    /**
     * Top-level groups from the config, in file order.
     */
    private List<ShopConfigData.TabsBeanXX> tabGroups = new ArrayList<>();
    /**
     * Categories of all groups in one list; a tab's position indexes it. Groups with 3 and 2
     * categories give 5 tabs, and tab 3 is the first category of the second group.
     */
    private List<ShopConfigData.TabsBeanXX.TabsBeanX> tabCategories = new ArrayList<>();
    /**
     * Sub-categories of all categories, flattened in the same nested order.
     */
    private List<ShopConfigData.TabsBeanXX.TabsBeanX.TabsBean> tabSubCategories = new ArrayList<>();


    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_stamp_retail, container, false);
        // Started after inflation because the callback later looks up the tab layout inside
        // rootView.
        loadStores();
        return rootView;
    }

    @Override
    public void onPageChanged(int index) {

    }

    /**
     * 加载店铺配置
     */
    private void loadStores() {
        // Cleared before each request so a repeated load does not append a second copy of the
        // entries.
        tabGroups.clear();
        tabCategories.clear();
        tabSubCategories.clear();

        String url = String.format("%s/json/store/store.json", ApiRequest.RESOURCE_URL);
        ApiRequest request = new ApiRequest(url, 0);
        request.send(new ApiRequest.ResponseCallback() {
            @Override
            public boolean isValid() {
                // Answers with isFragmentAlive, so the request can tell whether the fragment still
                // exists.
                return isFragmentAlive();
            }

            @Override
            public void onResponse(Object tag, String jsonString, JSONObject jo, boolean isOk) {
                Gson gson = new Gson();
                // isOk is not checked; a null body leaves the lists empty, and initTabLayout then
                // builds zero tabs.
                if (jsonString != null) {
                    // Gson throws JsonSyntaxException for a body that does not parse as
                    // ShopConfigData, and that exception leaves onResponse.
                    ShopConfigData shopConfigData = gson.fromJson(jsonString, ShopConfigData.class);
                    if (shopConfigData != null) {
                        List<ShopConfigData.TabsBeanXX> tabs = shopConfigData.getTabs();
                        if (tabs != null && tabs.size() > 0) {
                            for (int i = 0; i < tabs.size(); i++) {
                                ShopConfigData.TabsBeanXX tab = tabs.get(i);
                                // Null groups, categories and sub-categories are skipped, so a
                                // position in a flattened list counts only the non-null entries.
                                if (tab != null) {
                                    tabGroups.add(tab);

                                    List<ShopConfigData.TabsBeanXX.TabsBeanX> tabsX = tab.getTabs();
                                    if (tabsX != null && tabsX.size() > 0) {
                                        for (int j = 0; j < tabsX.size(); j++) {
                                            ShopConfigData.TabsBeanXX.TabsBeanX tx = tabsX.get(j);
                                            if (tx != null) {
                                                tabCategories.add(tx);

                                                List<ShopConfigData.TabsBeanXX.TabsBeanX.TabsBean> subTabs = tx.getTabs();
                                                if (subTabs != null && subTabs.size() > 0) {
                                                    for (int k = 0; k < subTabs.size(); k++) {
                                                        ShopConfigData.TabsBeanXX.TabsBeanX.TabsBean tabsBean = subTabs.get(k);
                                                        if (tabsBean == null) {
                                                            continue;
                                                        }
                                                        tabSubCategories.add(tabsBean);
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

                // Reached after parsing on each response, so the strip shows whatever was
                // collected, even nothing.
                if (tabCategories != null) {
                    initTabLayout();
                }
            }
        });
    }

    /**
     * 初始化TabLayout
     */
    private void initTabLayout() {
        TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayouts);

        // Scrollable mode lets a config-driven number of tabs run past the screen width.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Removing first keeps a rebuild from stacking new tabs after old ones.
        tabLayout.removeAllTabs();

        for (int i = 0; i < tabCategories.size(); i++) {
            ShopConfigData.TabsBeanXX.TabsBeanX tab = tabCategories.get(i);
            tabLayout.addTab(tabLayout.newTab().setText(tab.getTitle()));
        }
        TabLayoutUtil.setIndicator(tabLayout);

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab position equals the index in tabCategories because tabs were added in list
                // order.
                int position = tab.getPosition();
                ShopConfigData.TabsBeanXX.TabsBeanX tabsBeanX = tabCategories.get(position);
                String category = tabsBeanX.getCategory();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


    }
}
