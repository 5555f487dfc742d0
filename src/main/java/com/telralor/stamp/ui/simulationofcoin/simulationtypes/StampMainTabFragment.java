/*
 * Builds the store's main tab: a banner carousel, a flipping notice strip, a scrollable row of
 * category tabs, a row of coloured sub-category tabs and a two-column product grid with
 * pull-to-refresh, load-more and a year filter. Each source is fetched with ApiRequest, each
 * callback's isValid() reports isFragmentAlive(), and onResponse parses the JSON into the private
 * item classes and then refreshes the matching view. The filters are kept in fields (category,
 * subCategory, year, lastStart, pageOffset) that loadProducts reads and updates, so each entry
 * point that changes a filter sets pageOffset first. Tab data flows from loadStoreTabs into
 * setupTabLayout and setupTabIndicator, and binding the selected sub-tab view starts the product
 * request for that sub-category.
 */
package com.telralor.stamp.ui.simulationofcoin.simulationtypes;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telralor.jiyou.chongnengbase.JsonUtils;
import com.telralor.jiyou.chongnengbase.ui.TabIndicator.TabIndicatorView;
import com.telralor.stamp.R;
import com.telralor.stamp.util.ImageLoader;
import com.telralor.stamp.net.ApiRequest;
import com.telralor.stamp.framework.CommonFragmentActivity;
import com.telralor.stamp.framework.FragmentRoot;
import com.telralor.stamp.ui.dialog.PickerItem;
import com.telralor.stamp.ui.dialog.WheelPickerDialog;
import com.telralor.stamp.ui.attention.SearchHotStampFragment;
import com.telralor.stamp.ui.image.ImageCornerHelper;
import com.telralor.stamp.ui.bean.ProductData;
import com.telralor.stamp.ui.component.SpaceItemDecoration;
import com.telralor.stamp.ui.shopping.ShopingMallDetailFragment;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnBannerListener so the carousel reports taps to OnBannerClick; all state lives in
 * fields shared by the request callbacks and the view listeners.
 */
public class StampMainTabFragment extends FragmentRoot implements OnBannerListener {

    /**
     * Top-level tabs from the latest store tabs answer; onTabSelected indexes into it by tab
     * position, so it has to line up with the tabs built in setupTabLayout.
     */
    public ArrayList<TabItem> tabItems = new ArrayList<>();
    private TabLayout tabLayout;
    /**
     * Sub-tabs of the chosen tab; the indicator adapter reads its size and titles straight from
     * this list, so clearing it empties the indicator on its next bind.
     */
    public ArrayList<SubTabItem> subTabItems = new ArrayList<>();
    private TabIndicatorView tabIndicator;
    private SmartRefreshLayout refreshLayout;
    //start : 商品列表请求
    private RecyclerView productRecyclerView;
    /**
     * Backing list of the product grid, handed to productAdapter by reference, so changes here
     * show after notifyDataSetChanged.
     */
    private List<ProductData.ItemsBean> products = new ArrayList<>();
    private ProductAdapter productAdapter;
    //end: 商品列表 请求
    private View rootView;
    /**
     * Position chosen in the sub-tab indicator, kept across rebuilds of the indicator.
     */
    private int selectedTabIndex = 0;
    private String category;  //当前标签的分类
    /**
     * Once it is -1, later tab answers skip setupTabLayout, so the tab row and its selection
     * listener are built only on the first answer.
     */
    private int refreshMode = 100; //为100时加载完标签后初始化TabLayout，选中标签后置为-1
    private String subCategory;
    /**
     * loadProducts only checks for 0 versus non-zero: 0 replaces the list, and the 100 used by
     * load-more appends to it.
     */
    private int pageOffset = 0;
    private String lastStart; //下一页的开始位置
    private String year = ""; // the year filter of the list shown
    /**
     * The product request sent last. Answers of earlier ones are dropped, so the grid shows the
     * filter chosen last.
     */
    private ApiRequest productRequest;
    /**
     * The store tabs request sent last; answers of earlier ones are dropped the same way.
     */
    private ApiRequest tabsRequest;
    /**
     * Year filter options from loadYearNavs; buildYearPickerItems turns each into one picker
     * entry.
     */
    private List<YearNavItem> yearNavs = new ArrayList<>();
    private ArrayList<NoticeItem> notices = new ArrayList<>();
    private ArrayList<BannerItem> banners = new ArrayList<>();

    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated first because every loader and callback looks its views up through rootView;
        // initViews then creates the adapter and listeners that the product answer updates.
        rootView = inflater.inflate(R.layout.fragment_stamp_main_tab, container, false);
        // The first tab load passes a fixed name; loadStoreTabs keeps the top-level entry whose
        // JSON text contains it and the child whose title equals it.
        loadStoreTabs("\u5168\u90e8");
        loadNotices();
        // First page with every filter empty; pageOffset is still 0 here, so the answer is treated
        // as a fresh list.
        loadProducts("", "", "", "");
        initViews();
        loadBanners();
        loadYearNavs();
        return rootView;
    }

    /**
     * Empties yearNavs before sending, so a picker built before the answer arrives has no years.
     */
    private void loadYearNavs() {
        yearNavs.clear();
        String year_navs_url = String.format("%s/stamp/year_navs", ApiRequest.SERVER_URL);
        ApiRequest request = new ApiRequest(year_navs_url, 0);
        request.send(new ApiRequest.ResponseCallback() {

            @Override
            public boolean isValid() {
                return isFragmentAlive();
            }

            @Override
            public void onResponse(Object requester, String strResult, JSONObject response, boolean bSuccess) {
                if (bSuccess) {
                    try {
                        // Expects an "items" array; each element gives one YearNavItem. On a parse
                        // error the trace is printed and the entries read up to that point are
                        // kept.
                        JSONArray arrs = (JSONArray) response.get("items");
                        if (arrs != null && arrs.length() > 0) {
                            for (int i = 0; i < arrs.length(); i++) {
                                YearNavItem yearNavItem = new YearNavItem();
                                JSONObject item = arrs.getJSONObject(i);
                                yearNavItem.title = JsonUtils.getString(item, "title");
                                yearNavItem.type = JsonUtils.getString(item, "type");
                                yearNavItem.year = JsonUtils.getString(item, "year");
                                yearNavs.add(yearNavItem);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // A dialog built before the years arrived is built again on the next tap.
                dateFilterDialog = null;
            }
        });
    }

    /**
     * Loads banner entries from a static JSON resource and starts the carousel with them.
     */
    private void loadBanners() {
        banners.clear();
        String banner_url = String.format("%s/json/ads/store_banner.json", ApiRequest.RESOURCE_URL);
        ApiRequest request = new ApiRequest(banner_url, 0);
        request.send(new ApiRequest.ResponseCallback() {

            @Override
            public boolean isValid() {
                return isFragmentAlive();
            }

            @Override
            public void onResponse(Object requester, String strResult, JSONObject response, boolean bSuccess) {
                // Parses without checking bSuccess: the answer holds a "banner" array whose
                // elements each carry a "datas" array, and every element of those becomes one
                // BannerItem, so two groups of three give six slides in order.
                try {
                    JSONArray array = (JSONArray) response.get("banner");
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            JSONArray datas = (JSONArray) object.get("datas");
                            for (int j = 0; j < datas.length(); j++) {
                                JSONObject item = datas.getJSONObject(j);
                                String title, clickUrl, imageUrl, productId;
                                title = JsonUtils.getString(item, "title");
                                clickUrl = JsonUtils.getString(item, "click_url");
                                imageUrl = JsonUtils.getString(item, "image");
                                productId = JsonUtils.getString(item, "product_id");
                                BannerItem bannerItem = new BannerItem(title, clickUrl, imageUrl, productId);
                                banners.add(bannerItem);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // setupBanner runs after every answer, so even when nothing was parsed the
                // carousel starts, with an empty image list.
                if (banners != null) {
                    setupBanner();
                }
            }
        });
    }

    /**
     * One year filter entry; only year is read, by buildYearPickerItems.
     */
    private class YearNavItem {
        private String title = "";
        private String type = "";
        private String year = "";
    }

    /**
     * Builds the image URL list in the same order as banners, so the position reported to
     * OnBannerClick indexes banners directly.
     */
    private void setupBanner() {
        Banner mBanner = (Banner) rootView.findViewById(R.id.banner);
        ArrayList<String> bannerUrls = new ArrayList<>();
        if (banners != null && banners.size() > 0) {
            for (int i = 0; i < banners.size(); i++) {
                bannerUrls.add(banners.get(i).imageUrl);
            }
        }
        //设置图片集合
        mBanner.setImages(bannerUrls);

        mBanner.d(1);

        mBanner.b(6);

        mBanner.a(com.youth.banner.d.g);
        mBanner.setDelayTime(3000);
        //设置图片加载器
        mBanner.setImageLoader(new BannerImageLoader());
        mBanner.isAutoPlay(true);
        // 监听
        mBanner.setOnBannerListener(this);
        mBanner.start();

    }

    @Override
    public void OnBannerClick(int position) {
        //点击图片采取操作
        BannerItem item = banners.get(position);
        String clickUrl = item.clickUrl;
        String productId = item.productId;
        // A banner with an empty product id does nothing when tapped; any other opens the product
        // detail screen with that id.
        if (!TextUtils.isEmpty(productId)) {
            Intent it = CommonFragmentActivity.createIntent(getActivity(), ShopingMallDetailFragment.class.getName());
            it.putExtra(ShopingMallDetailFragment.KEY_PRODUCT_ID, productId);
            startActivity(it);
        }
    }

    @Override
    public void b(int position) {

    }

    /**
     * Only title and content are filled by loadNotices, and showNotices reads just those two.
     */
    private class NoticeItem {
        private String title = "";
        private String content = "";
        private String msgId = "";
        private String msgType = "";
        private String msgUrl = "";
        private String createTime = "";
        private String updateTime = "";
    }

    /**
     * notices is emptied before sending, so each call shows only the latest answer's items.
     */
    private void loadNotices() {
        notices.clear();
        String notice_url = String.format("%s/msg/get_store_msg_list", ApiRequest.SERVER_URL);
        ApiRequest request = new ApiRequest(notice_url, 0);
        request.send(new ApiRequest.ResponseCallback() {

            @Override
            public boolean isValid() {
                return isFragmentAlive();
            }

            @Override
            public void onResponse(Object requester, String strResult, JSONObject response, boolean bSuccess) {
                if (bSuccess) {
                    try {
                        JSONArray arrs = (JSONArray) response.get("items");
                        if (arrs != null && arrs.length() > 0) {
                            for (int i = 0; i < arrs.length(); i++) {
                                NoticeItem noticeItem = new NoticeItem();
                                JSONObject item = arrs.getJSONObject(i);
                                noticeItem.title = JsonUtils.getString(item, "msg_title");  //公告题目
                                noticeItem.content = JsonUtils.getString(item, "msg_content"); //公告内容
                                notices.add(noticeItem);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Runs after failed answers too; with an empty list it adds nothing.
                showNotices();
            }
        });
    }

    /**
     * Adds one inflated row per notice, title and content in red. Rows are appended, so views
     * added by an earlier call stay in the flipper.
     */
    private void showNotices() {
        ViewFlipper flipper = (ViewFlipper) rootView.findViewById(R.id.flipper);
        for (int i = 0; i < notices.size(); i++) {
            NoticeItem item = notices.get(i);
            View view1 = View.inflate(getContext(), R.layout.item_opration_detail, null);
            TextView name = (TextView) view1.findViewById(R.id.tv_operationName);
            TextView content = (TextView) view1.findViewById(R.id.tv_operationContent);
            name.setText(item.title); //题目
            name.setTextColor(getResources().getColor(R.color.red));
            content.setTextColor(getResources().getColor(R.color.red));
            content.setText(item.content);
            flipper.addView(view1);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 点击公告不做处理
                }
            });
        }

    }

    /**
     * Adapts the banner library's loader to the app's ImageLoader; path is cast to String,
     * matching the URL list built in setupBanner.
     */
    class BannerImageLoader extends com.youth.banner.loader.ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            ImageLoader.loadImage((String) path, imageView, true);

        }
    }

    /**
     * Wires the grid and its listeners; it runs after rootView is inflated and has to finish
     * before a product answer is handled, because that answer calls productAdapter.
     */
    private void initViews() {
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.materialRefreshLayout);
        productRecyclerView = (RecyclerView) rootView.findViewById(R.id.mRvTopic);
        //Adapter
        if (productAdapter == null) {
            productAdapter = new ProductAdapter(R.layout.list_item_product_right, products);
            productRecyclerView.setAdapter(productAdapter);
        }
        //GridLayout
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        productRecyclerView.setNestedScrollingEnabled(false); //关闭RecyclerView自身的嵌套滑动
        productRecyclerView.setLayoutManager(manager);
        productRecyclerView.addItemDecoration(new SpaceItemDecoration());
        //设置空布局View
        if (products != null && products.size() == 0) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.rv_empty, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            productAdapter.setEmptyView(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Snackbar.make(v, "\u6682\u65e0\u6570\u636e", Snackbar.LENGTH_SHORT).show();
                }
            });
        }

        productAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //跳转到商品详情界面
                if (products != null) {
                    // The click position indexes products directly because the adapter shows that
                    // list in order.
                    ProductData.ItemsBean productData = products.get(position);
                    //跳转
                    Intent it = CommonFragmentActivity.createIntent(getActivity(), ShopingMallDetailFragment.class.getName());
                    it.putExtra(ShopingMallDetailFragment.KEY_PRODUCT_ID, productData.getProduct_id());
                    startActivity(it);
                }
            }
        });

        productAdapter.l(0x111);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout layout) {
                // A pull-to-refresh reloads the first page for the current category, sub-category
                // and year.
                pageOffset = 0;
                loadProducts(year, "", category, subCategory);
                // Repaints at once with the current list; the new first page replaces it when the
                // answer arrives, and the spinner closes without waiting for it.
                productAdapter.notifyDataSetChanged();
                refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout layout) {
                // This page starts at lastStart, the position returned by the previous response,
                // and keeps the year filter of the list shown.
                pageOffset = 100;
                loadProducts(year, lastStart, category, subCategory);
                // finishLoadMore is called before the page arrives.
                refreshLayout.finishLoadMore();
            }
        });

        //筛选_点击事件_选择日期
        rootView.findViewById(R.id.iv_selectDate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 选择日期
                if (dateFilterDialog == null) {
                    dateFilterDialog = showDateDialog(1);
                } else {
                    dateFilterDialog.show();
                }
            }
        });

        //搜索栏_点击事件_设置搜索
        rootView.findViewById(R.id.mEtSearchStamp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到搜索界面的代码
                CommonFragmentActivity.startFragment(getActivity(), SearchHotStampFragment.class.getName());

            }
        });
    }

    /**
     * Sends one product page request. start, year, category and subCategory go to the "start",
     * "year", "category" and "sub_category" params, and the other params are sent with fixed
     * values.
     */
    private void loadProducts(String year, String start, String category, String subCategory) {
        showLoading(true, false);
        // pageOffset 0 means a fresh list: earlier products are dropped when the answer arrives,
        // and only the latest request's answer is used. Any other value, such as the 100 set by
        // load-more, keeps them and appends the new page. The value stays set until another entry
        // point resets it, which is why every filter change sets it back to 0 first.
        final boolean fresh = pageOffset == 0;
        // Stored so that refresh and load-more, which pass this.year, keep the year filter of the
        // list shown.
        this.year = year;
        String url = String.format("%s/product/product_tab_list", ApiRequest.SERVER_URL);
        ApiRequest request = new ApiRequest(url, 0);
        // Recorded before sending, so the callback can tell whether a newer request has replaced
        // this one.
        productRequest = request;
        request.addParam("start", start);
        request.addParam("step", "");
        request.addParam("orderBy", "");
        request.addParam("direction", "");
        request.addParam("year", year);
        request.addParam("category", category);
        request.addParam("sub_category", subCategory);
        request.addParam("variety", "");
        request.addParam("class", "0");
        request.addParam("type", "0");
        request.send(new ApiRequest.ResponseCallback() {
            @Override
            public boolean isValid() {
                return isFragmentAlive();
            }

            @Override
            public void onResponse(Object requester, String strResult, JSONObject response, boolean bSuccess) {
                if (requester != productRequest) {
                    return;
                }
                // Clearing waits for the answer, so the old list stays visible while loading; a
                // failed fresh answer still empties the grid.
                if (fresh) {
                    products.clear();
                }
                if (bSuccess) {
                    ProductData productData = new Gson().fromJson(strResult, ProductData.class);
                    if (productData != null) {
                        List<ProductData.ItemsBean> items = productData.getItems();
                        // Taken from every parsed answer, fresh or appended, and used as the start
                        // of the next load-more.
                        lastStart = productData.getLast_start();
                        if (items != null) {
                            for (int i = 0; i < items.size(); i++) {
                                ProductData.ItemsBean itemsBean = items.get(i);
                                products.add(itemsBean);
                            }
                        }
                    }
                }
                if (products != null) {
                    productAdapter.notifyDataSetChanged();
                }
                // Only answers that pass the latest-request check end the loading state; a dropped
                // answer leaves that to the newer request.
                showLoading(false, false);
            }
        });
    }

    /**
     * Fills tabItems with the children of the matching top-level entry and subTabItems with the
     * sub-tabs of tabName.
     */
    private void loadStoreTabs(String tabName) {
        showLoading(true, false);
        // The sub-tab list is cleared right away, before the request, so the indicator bound from
        // it in the meantime is empty. The tab list is replaced when the answer arrives, so a tab
        // selected in the meantime still finds its entry; only the latest request's answer is used.
        subTabItems.clear();
        String url = String.format("%s/json/store/store.json", ApiRequest.RESOURCE_URL);
        ApiRequest request = new ApiRequest(url, 0);
        tabsRequest = request;
        request.send(new ApiRequest.ResponseCallback() {
            @Override
            public boolean isValid() {
                return isFragmentAlive();
            }

            @Override
            public void onResponse(Object requester, String strResult, JSONObject response, boolean bSuccess) {
                if (requester != tabsRequest) {
                    return;
                }
                tabItems.clear();
                try {
                    // Example: a top-level entry whose JSON text contains tabName contributes all
                    // its children as tabs; among them the child titled exactly tabName
                    // contributes its own "tabs" as sub-tabs, so a tab "X" with three children
                    // yields three sub-tabs.
                    JSONArray tabs = response.getJSONArray("tabs"); //根布局

                    for (int i = 0; i < tabs.length(); i++) {
                        // optString returns the whole entry as JSON text, so the match also hits
                        // the name inside nested titles or other fields.
                        if (tabs.optString(i).contains(tabName)) {
                            JSONArray childTabs = tabs.getJSONObject(i).getJSONArray("tabs"); //拿到子tab项
                            for (int j = 0; j < childTabs.length(); j++) {
                                JSONObject childTab = (JSONObject) childTabs.get(j);
                                TabItem tabItem = new TabItem();
                                tabItem.parseJson(childTab);
                                tabItems.add(tabItem);

                                if (childTab.optString("title").equals(tabName)) {
                                    if (childTab != null && childTab.has("tabs")) {
                                        JSONArray subTab = childTab.getJSONArray("tabs");
                                        if (subTab != null && subTab.length() > 0) {
                                            for (int k = 0; k < subTab.length(); k++) {
                                                JSONObject subChildTab = (JSONObject) subTab.get(k);
                                                SubTabItem item = new SubTabItem();
                                                item.parseJson(subChildTab);
                                                subTabItems.add(item);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                //TabLayout 初始化
                if (tabItems != null) {
                    if (refreshMode == 100) {
                        setupTabLayout();
                    }
                }
                //tabIndicator 初始化
                if (subTabItems != null) {
                    // The indicator is rebuilt on every answer and rebinds its tabs with the new
                    // sub-tab list.
                    setupTabIndicator();
                }
                showLoading(false, false);
            }
        });
    }

    /**
     * Removes any old tabs, adds one tab per tabItems entry and attaches the selection listener.
     */
    private void setupTabLayout() {
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayouts);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.removeAllTabs();
        for (int i = 0; i < tabItems.size(); i++) {
            TabItem tabItem = tabItems.get(i);
            TabLayout.Tab tab = tabLayout.newTab().setText(tabItem.title);
            tabLayout.addTab(tab);
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Set first so the answer of the loadStoreTabs call below leaves the tab row
                // alone.
                refreshMode = -1;
                pageOffset = 0;
                int position = tab.getPosition(); //标题栏位置
                TabItem tabItem = tabItems.get(position);
                category = tabItem.category;
                String tabName = tabItem.title;
                // Reloads the tree to get this tab's sub-tabs; the indicator rebuilt next shows
                // the list loadStoreTabs has just cleared, and it is rebuilt again when the answer
                // arrives.
                loadStoreTabs(tabName);
                setupTabIndicator();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void setupTabIndicator() {
        tabIndicator = (TabIndicatorView) rootView.findViewById(R.id.tab_indicator);
        TabIndicatorAdapter adapter = new TabIndicatorAdapter();
        tabIndicator.setTabViewAdapter(adapter);
        // selectedTabIndex carries over when the sub-tab list is replaced. The previously chosen
        // position is re-selected in the new list, or its first tab when the list is shorter.
        selectTab(selectedTabIndex < adapter.getItemCount() || adapter.getItemCount() == 0 ? selectedTabIndex : 0);
    }

    /**
     * Records the index so setupTabIndicator can restore it after the sub-tab list changes.
     */
    private void selectTab(int index) {
        tabIndicator.setCurrentTab(index, false);
        selectedTabIndex = index;
    }

    /**
     * Binds sub-tab views from subTabItems and colours each by its position.
     */
    class TabIndicatorAdapter extends TabIndicatorView.TabViewAdapter {

        @Override
        public View onCreateTabView(LayoutInflater inflater, ViewGroup parent) {
            return inflater.inflate(R.layout.list_item__ai_new_tab, parent, false);
        }

        @Override
        public void onBindTabView(View view, int position) {
            TextView normalTitle, selectTitle;
            normalTitle = ((TextView) view.findViewById(R.id.item_normal_title));
            selectTitle = ((TextView) view.findViewById(R.id.item_select_title));
            for (int i = 0; i < subTabItems.size(); i++) {
                SubTabItem subTabItem = subTabItems.get(position);
                String title = subTabItem.title;
                normalTitle.setText(title); //tab标题
                selectTitle.setText(title);
            }
            // Binding the view at the current index resets pageOffset and loads the first page for
            // that sub-tab's sub-category within the current category, with an empty year, so a
            // year chosen earlier is dropped.
            boolean bSel = false;
            if (position == getCurrentIndex()) {
                bSel = true;
                pageOffset = 0;
                if (subTabItems != null) {
                    SubTabItem subTabItem = subTabItems.get(position);
                    subCategory = subTabItem.subCategory;
                    loadProducts("", "", category, subCategory);
                } else {
                    loadProducts("", "", category, "");
                }
            }
            View vSelect = view.findViewById(R.id.item_select_ll);
            View vNormal = view.findViewById(R.id.item_noraml_ll);
            //小图标换色
            ImageView ivNormal;

            ivNormal = (ImageView) vNormal.findViewById(R.id.item_noraml_img);
            // mutate gives this view its own drawable, so setting its colour does not change other
            // views that share the same background resource.
            GradientDrawable drawable = (GradientDrawable) ivNormal.getBackground().mutate();
            int color = tabColor(position);
            drawable.setColor(color);
            ivNormal.setBackgroundDrawable(drawable);  //drawable变成Background
            //选中变色
            if (bSel) {
                vSelect.setBackgroundColor(color);
                vSelect.setVisibility(View.VISIBLE);
                vNormal.setVisibility(View.GONE);
            } else {
                vSelect.setVisibility(View.GONE);
                view.findViewById(R.id.item_noraml_ll).setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onTabSelected(int position) {
            selectTab(position);
        }

        @Override
        public int getItemCount() {
            return subTabItems == null ? 0 : subTabItems.size();
        }

        /**
         * Positions 0 to 5 map to the listed colours; any later position, such as 6 or 9, gets the
         * last one.
         */
        int tabColor(int index) {
            if (index == 0) {
                return Color.parseColor("#72adf1");
            } else if (index == 1) {
                return Color.parseColor("#75d2b2");
            } else if (index == 2) {
                return Color.parseColor("#90c96f");
            } else if (index == 3) {
                return Color.parseColor("#ffd951");
            } else if (index == 4) {
                return Color.parseColor("#72adf0");
            } else if (index == 5) {
                return Color.parseColor("#90c96f");
            } else {
                return Color.parseColor("#75d2b2");
            }

        }
    }

    /**
     * category is what loadProducts sends once this tab is chosen.
     */
    private static class TabItem {
        private String title = "";
        private String tabId = "";
        private String category = "";

        private void parseJson(JSONObject o) {
            title = JsonUtils.getString(o, "title");
            tabId = JsonUtils.getString(o, "tab_id");
            category = JsonUtils.getString(o, "category");
        }
    }

    /**
     * subCategory is sent as sub_category when this sub-tab is bound as the current one.
     */
    private static class SubTabItem {
        private String title = "";
        private String subTabId = "";
        private String subCategory = "";
        private String classId = "";

        private void parseJson(JSONObject o) {
            title = JsonUtils.getString(o, "title");
            subTabId = JsonUtils.getString(o, "sub_tab_id");
            subCategory = JsonUtils.getString(o, "sub_category");
            classId = JsonUtils.getString(o, "class");
        }
    }

    /**
     * Binds one product card per entry of products.
     */
    class ProductAdapter extends BaseQuickAdapter<ProductData.ItemsBean, BaseViewHolder> {
        public ProductAdapter(@LayoutRes int layoutResId, @Nullable List<ProductData.ItemsBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ProductData.ItemsBean item) {
            TextView tv_originalPrice = (TextView) helper.getView(R.id.tv_productTbPrice);
            tv_originalPrice.getPaint().setAntiAlias(true); // 抗锯齿
            // setFlags replaces the paint flags with exactly these two, which draws the original
            // price struck through.
            tv_originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            helper.setText(R.id.tv_productTitle, item.getTitle());
            String uPrice, tPrice, sUnit;
            uPrice = item.getUnit_price();
            sUnit = item.getStamp_unit();
            // Example: unit price "12" and unit "pcs" give the fixed prefix followed by "12/pcs".
            helper.setText(R.id.tv_productPrice, "\u00a5 " + uPrice + "/" + sUnit);

            tPrice = item.getOriginal_price();
            helper.setText(R.id.tv_productTbPrice, tPrice);

            ImageView iv_image = (ImageView) helper.getView(R.id.iv_productPic);
            // Glide loads into the view returned by ImageCornerHelper, not into iv_image directly.
            ImageCornerHelper cornerHelper = new ImageCornerHelper(iv_image);
            ImageView cornerImageView = cornerHelper.getImageView();
            Glide.with(mContext).load(item.getImage()).into(cornerImageView);

            ImageView ivHotSale = (ImageView) helper.getView(R.id.iv_hot);
            int typeID = item.getIs_hot();
            // Views are recycled, so the badge is hidden explicitly for every value other than 1.
            if (typeID == 1) {
                ivHotSale.setVisibility(View.VISIBLE);
            } else {
                ivHotSale.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Cached filter dialog; null means the next date tap builds a new one, and loadYearNavs sets
     * it to null after each answer.
     */
    private WheelPickerDialog dateFilterDialog = null;

    /**
     * Builds and shows a picker; nFlag 1 fills the first wheel with years, and other values leave
     * the wheels without items.
     */
    private WheelPickerDialog showDateDialog(int nFlag) {
        WheelPickerDialog dateDialog = new WheelPickerDialog<>(getActivity());
        dateDialog.setTextSize(86);
        dateDialog.show();

        dateDialog.setTitle("\u7b5b\u9009\u53d1\u884c\u65e5\u671f");
        dateDialog.setNegativeButton("\u53d6\u6d88", null);

        dateDialog.setPositiveButton("\u786e\u5b9a", new WheelPickerDialog.PickerConfirmListener<PickerItem, PickerItem, PickerItem, PickerItem, PickerItem>() {

            @Override
            public boolean onConfirm(View v, @Nullable PickerItem yearItem, @Nullable PickerItem item2, @Nullable PickerItem item3,
                          @Nullable PickerItem item4, @Nullable PickerItem item5) {
                // 选择年份
                pageOffset = 0;
                // A null first wheel gives an empty year param; loadProducts stores the chosen
                // year, so later refresh and load-more use it.
                String year = "";
                if (yearItem != null) {
                    year += yearItem.getText();
                }
                loadProducts(year, "", category, subCategory);
                // Repaints the current list at once; the first page for the year replaces it when
                // the answer arrives.
                productAdapter.notifyDataSetChanged();
                return false;
            }
        });

        // 选择日期
        switch (nFlag) {
            case 1: // 选择年份
                dateDialog.setItems(buildYearPickerItems(), null, null, null, null);
                // Starts every wheel at position 0.
                dateDialog.setSelection(0, 0, 0, 0, 0);
                break;
            default:
                break;
        }
        return dateDialog;
    }

    /**
     * One entry per yearNavs item from its year field, in response order; an empty list gives an
     * empty array.
     */
    private PickerItem[] buildYearPickerItems() {
        int length = yearNavs.size();
        PickerItem[] pickerItems = new PickerItem[length];
        for (int i = 0; i < length; i++) {
            String fullYear = yearNavs.get(i).year;
            pickerItems[i] = new PickerItem(fullYear);
        }
        return pickerItems;
    }

    /**
     * One slide; setupBanner reads imageUrl and OnBannerClick reads productId.
     */
    class BannerItem {
        public String title = "";
        public String imageUrl = "";
        private String clickUrl = "";
        private String productId = "";

        public BannerItem(String title, String clickUrl, String imageUrl, String productId) {
            this.title = title;
            this.clickUrl = clickUrl;
            this.productId = productId;
            // Example: "ads/a.png" becomes RESOURCE_URL + "/ads/a.png", a value starting with
            // "https" is kept as is, and an empty value leaves imageUrl as "".
            if (imageUrl.length() > 0) {
                if (!imageUrl.startsWith("https")) {
                    this.imageUrl = ApiRequest.RESOURCE_URL + "/" + imageUrl;
                } else {
                    this.imageUrl = imageUrl;
                }
            }
        }
    }

}
