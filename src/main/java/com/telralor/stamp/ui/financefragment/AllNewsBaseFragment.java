/*
 * Shows souvenir items from the server in a two-column grid, filtered by tabs whose categories
 * come from a separate nav request, with pull-to-refresh and load-more paging. createContentView
 * inflates the layout, wires the refresh layout, asks for the tabs and the first page, then builds
 * the adapter over the shared items list. Refresh, load-more and tab selection all pass through
 * loadSouvenirList and differ only in loadType and the start cursor, while sharing items,
 * lastStart, category and subCategory. Answers to superseded list requests are ignored, and each
 * nav answer rebuilds the tab bar.
 */
package com.telralor.stamp.ui.financefragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telralor.jiyou.chongnengbase.JsonUtils;
import com.telralor.stamp.R;
import com.telralor.stamp.net.ApiRequest;
import com.telralor.stamp.framework.CommonFragmentActivity;
import com.telralor.stamp.framework.FragmentRoot;
import com.telralor.stamp.ui.image.ImageCornerHelper;
import com.telralor.stamp.ui.bean.SouvenirCoinData;
import com.telralor.stamp.ui.component.SpaceItemDecoration;
import com.telralor.stamp.ui.component.TabLayoutUtil;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllNewsBaseFragment extends FragmentRoot {
    /**
     * Empty: a page change reported by the host does not reload or reset this screen.
     */
    @Override
    public void onPageChanged(int index) {

    }

    /**
     * Inflated first in createContentView; every init method looks up its views through it, so it
     * must exist before any of them runs.
     */
    private View rootView;
    /**
     * Entries in tab order: initTabs adds one tab per entry in list order, so onTabSelected can
     * use the tab position as an index here.
     */
    private List<NavItem> navItems = new ArrayList<>();
    /**
     * The adapter's data list; it is only cleared and appended in place, never replaced, so
     * notifyDataSetChanged shows changes and click positions index this same list.
     */
    private List<SouvenirCoinData.ItemsBean> items = new ArrayList<>();
    private SouvenirAdapter adapter;
    /**
     * Copied into fresh when a request is built: 1 from load-more makes the answer append, 0 from
     * refresh or a tab tap makes it replace the list.
     */
    private int loadType = 0;// 0刷新，1为加载更多
    /**
     * Cursor from the last applied answer, sent as start only by load-more; refresh and tab
     * selection start from an empty start.
     */
    private String lastStart = "";
    /**
     * Set when a tab is selected. Until then, refresh and load-more send the screen's own category,
     * as the first load does, and an empty sub_category.
     */
    private String category = "纪念币";
    private String subCategory = "";
    private SmartRefreshLayout refreshLayout;
    /** The latest list request sent; answers of earlier ones are dropped. */
    private ApiRequest listRequest;

    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_all_news_base, container, false);
        initRefreshLayout();

        // The nav request and the first list request are independent, so tabs and items may arrive
        // in either order.
        loadNavs();
        // Runs before initRecyclerView, so the adapter is still null here, which is why the result
        // callback checks for it. loadType is still 0, so its answer replaces the list.
        loadSouvenirList("纪念币", "", "");
        // Creates the adapter over items; if the first answer already filled them, the grid opens
        // with those items and no empty view is attached.
        initRecyclerView();
        return rootView;
    }

    private void initRefreshLayout() {
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.materialRefreshLayout);

        // 启用下拉刷新与上拉加载
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);

        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
                loadType = 0;
                loadSouvenirList(category, subCategory, "");
                // Ends the pull indicator as soon as the request is sent; the wait itself is shown
                // by showLoading inside loadSouvenirList.
                refreshLayout.finishRefresh();
            }
        });

        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
                loadType = 1;
                // Example: if the last applied answer gave last_start "40", this sends start=40
                // for the current category and the result is added after the items already shown.
                loadSouvenirList(category, subCategory, lastStart);
                refreshLayout.finishLoadMore();
            }
        });
    }


    /**
     * Joined to ApiRequest.SERVER_URL to build the list request URL.
     */
    private static final String apiSouvenirlist = "/souvenir/get_souvenir_list";

    /**
     * @param category     币的主分类
     * @param sub_category 币的子分类
     * @param start        获取币的最后一条id值
     */
    private void loadSouvenirList(String category, String sub_category, String start) {
        // On refresh the list is cleared when the answer arrives, not when the request is sent,
        // and stays empty if no items come back.
        final boolean fresh = loadType == 0;// 刷新
        // Shown on every call; only the newest request's callback reaches the hiding step, because
        // superseded ones return early.
        showLoading(true, false);

        String url = String.format("%s%s", ApiRequest.SERVER_URL, apiSouvenirlist);
        ApiRequest request = new ApiRequest(url, 0);
        // start is empty for a fresh load and the stored cursor for load-more; step, orderBy and
        // direction are always empty.
        request.addParam("start", start);
        request.addParam("step", "");
        request.addParam("category", category);
        request.addParam("sub_category", sub_category);
        request.addParam("orderBy", "");
        request.addParam("direction", "");
        // Stored before send, so this request's own callback, even one run during send, matches
        // listRequest; any later call replaces it.
        listRequest = request;
        request.send(new ApiRequest.ResponseCallback() {
            @Override
            public boolean isValid() {
                // Follows isFragmentAlive, so the callback reports itself invalid once the
                // fragment is no longer alive.
                return isFragmentAlive();
            }

            @Override
            public void onResponse(Object o, String s, JSONObject apiResp, boolean isSuccess) {
                // Example: select tab A, then tab B before A answers; A's late answer carries o as
                // A's request, which is no longer listRequest, so items and lastStart stay as B's
                // load leaves them.
                if (o != listRequest) {
                    return;
                }
                // fresh was captured when this request was built, so later changes of loadType do
                // not change how this answer is applied.
                if (fresh) {
                    items.clear();
                }
                // When isSuccess is false nothing is appended, but the adapter is still notified
                // and progress is still hidden, so the latest request's result ends the spinner.
                if (isSuccess) {
                    Gson gson = new Gson();
                    // Parses the raw body s, not apiResp; a null result leaves items as cleared or
                    // as they were, and keeps the old lastStart.
                    SouvenirCoinData souvenirCoinData = gson.fromJson(s, SouvenirCoinData.class);
                    if (souvenirCoinData != null) {
                        // Overwritten by every parsed answer not dropped, even one with no items.
                        lastStart = souvenirCoinData.getLast_start();
                        List<SouvenirCoinData.ItemsBean> data = souvenirCoinData.getItems();
                        // Entries are appended in server order; an empty or missing items list
                        // adds nothing.
                        if (data != null && data.size() > 0) {
                            for (int i = 0; i < data.size(); i++) {
                                SouvenirCoinData.ItemsBean obj = data.get(i);
                                items.add(obj);
                            }
                        }
                    }

                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                showLoading(false, false);
            }
        });
    }

    private void initRecyclerView() {
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.mRVSouvenirCoin);
        adapter = new SouvenirAdapter(R.layout.list_item_souvenir_coin, items);
        recyclerView.setAdapter(adapter);
        // A regular two-column grid, so cells in a row line up rather than packing by height.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.addItemDecoration(new SpaceItemDecoration());

        // items is never null, so only emptiness counts: the empty view is attached only when no
        // answer has filled items yet, and nothing attaches it later.
        if (items != null && items.size() == 0) {
            View emptyView = getActivity().getLayoutInflater().inflate(R.layout.rv_empty, null);
            emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            adapter.setEmptyView(emptyView);
            // Tapping the empty view only shows a short snackbar and does not request the list
            // again.
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Snackbar.make(view, "暂无数据", Snackbar.LENGTH_SHORT).show();
                }
            });
        }

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter has no header added, so position is the direct index into items; the
                // item's svno is passed under SouvenirDetailFragment.KEY_SVNO.
                SouvenirCoinData.ItemsBean itemsBean = items.get(position);
                Intent intent = CommonFragmentActivity.createIntent(getActivity(), SouvenirDetailFragment.class.getName());
                intent.putExtra(SouvenirDetailFragment.KEY_SVNO, itemsBean.getSvno());
                startActivity(intent);
            }
        });
    }

    /**
     * Binds one ItemsBean to a list_item_souvenir_coin cell, reading from the fragment's items
     * list.
     */
    class SouvenirAdapter extends BaseQuickAdapter<SouvenirCoinData.ItemsBean, BaseViewHolder> {

        public SouvenirAdapter(@LayoutRes int layoutResId, @Nullable List<SouvenirCoinData.ItemsBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, SouvenirCoinData.ItemsBean item) {
            helper.setText(R.id.tv_productTitle, item.getTitle());
            // Values follow fixed labels, e.g. a face value of 10 is shown as "面值:¥ 10".
            helper.setText(R.id.tv_productDate, "发行日期:" + item.getPublish_date());
            helper.setText(R.id.tv_productPrice, "¥ " + item.getPrice());
            helper.setText(R.id.tv_productFacePrice, "面值:¥ " + item.getFares_amount());
            // The iv_hot view in the cell layout is hidden for every item here.
            helper.getView(R.id.iv_hot).setVisibility(View.GONE);

            ImageView ivProductPic = helper.getView(R.id.iv_productPic);
            ImageCornerHelper imageCornerHelper = new ImageCornerHelper(ivProductPic);
            // The image is loaded into the view returned by getImageView.
            ivProductPic = imageCornerHelper.getImageView();
            // The Glide request uses the adapter's context mContext.
            Glide.with(mContext).load(item.getImage()).into(ivProductPic);

        }
    }


    /**
     * Joined to ApiRequest.SERVER_URL to build the nav request URL.
     */
    private static final String api = "/souvenir/souvenir_coin_navs";

    private void loadNavs() {
        // Emptied when the request is sent, so a failed answer leaves navItems empty and initTabs
        // clears the tab bar, with category keeping its default.
        navItems.clear();
        String url = String.format("%s%s", ApiRequest.SERVER_URL, api);
        ApiRequest request = new ApiRequest(url, 0);
        request.send(new ApiRequest.ResponseCallback() {
            @Override
            public boolean isValid() {
                return isFragmentAlive();
            }

            @Override
            public void onResponse(Object o, String s, JSONObject apiResp, boolean isSuccess) {
                if (isSuccess) {

                    try {
                        // org.json get throws JSONException if items is missing, caught below; if
                        // a later entry fails, entries added before it are kept and still shown as
                        // tabs.
                        JSONArray items = (JSONArray) apiResp.get("items");
                        if (items != null && items.length() > 0) {
                            for (int i = 0; i < items.length(); i++) {
                                NavItem item = new NavItem();
                                JSONObject obj = items.getJSONObject(i);
                                item.title = JsonUtils.getString(obj, "title");
                                item.type = JsonUtils.getInt(obj, "type");
                                item.subCategory = JsonUtils.getString(obj, "sub_category");
                                item.category = JsonUtils.getString(obj, "category");
                                navItems.add(item);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                // navItems is set at declaration and never reassigned, so this always holds: tabs
                // are rebuilt after every result, including one with isSuccess false.
                if (navItems != null) {
                    initTabs();
                }

            }
        });
    }


    private void initTabs() {
        TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayouts);
        // Scrollable mode fits any number of tabs, and removeAllTabs stops repeated calls from
        // adding duplicate tabs.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.removeAllTabs();

        for (int i = 0; i < navItems.size(); i++) {
            NavItem navItem = navItems.get(i);
            tabLayout.addTab(tabLayout.newTab().setText(navItem.title));
        }
        TabLayoutUtil.setIndicator(tabLayout);
        // Attached after the tabs are added, so the first tab becoming selected during addTab
        // starts no load. The initial list comes from createContentView instead. Tapping the
        // current tab again does nothing.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                loadType = 0;
                int position = tab.getPosition();
                // category and subCategory are saved to the fields, so later refresh and load-more
                // requests keep this tab's filter.
                NavItem navItem = navItems.get(position);
                category = navItem.category;
                subCategory = navItem.subCategory;

                loadSouvenirList(category, subCategory, "");

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * One tab: its label and the category and sub_category that selecting it sends with list
     * requests.
     */
    private class NavItem {
        private String title = "";
        private int type;
        private String subCategory = "";
        private String category = "";
    }
}
