/*
 * Shows a two-column product grid filtered by two levels of tabs: a top tab row of categories and
 * a coloured sub-tab indicator under it. Both tab levels come from a store JSON resource.
 * loadStoreTabs parses that resource into tabs and subTabs and then rebuilds the indicator. When
 * the indicator binds its current sub-tab, it sets subCategory and calls loadProducts, which fills
 * the products list behind ProductAdapter. The variables category, subCategory, loadOffset and
 * lastStart are shared by the tab listeners, the indicator adapter and the refresh callbacks. Each
 * request kind uses only the answer to the request it sent last.
 */
package com.telralor.stamp.ui.simulationofcoin.simulationtypes;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telralor.jiyou.chongnengbase.JsonUtils;
import com.telralor.jiyou.chongnengbase.ui.TabIndicator.TabIndicatorView;
import com.telralor.stamp.R;
import com.telralor.stamp.framework.CommonFragmentActivity;
import com.telralor.stamp.framework.FragmentRoot;
import com.telralor.stamp.net.ApiRequest;
import com.telralor.stamp.ui.attention.SearchHotStampFragment;
import com.telralor.stamp.ui.bean.ProductData;
import com.telralor.stamp.ui.component.SpaceItemDecoration;
import com.telralor.stamp.ui.image.ImageCornerHelper;
import com.telralor.stamp.ui.shopping.ShopingMallDetailFragment;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StampFoundTypesFragment extends FragmentRoot {

    private View rootView;

    private RecyclerView recyclerView;
    private ProductAdapter productAdapter;
    public ArrayList<TabInfo> tabs = new ArrayList<>();
    public ArrayList<SubTabInfo> subTabs = new ArrayList<>();

    private SmartRefreshLayout refreshLayout;
    private TabLayout tabLayout;
    private List<ProductData.ItemsBean> products = new ArrayList<>();
    private TabIndicatorView tabIndicator;
    private String category;
    private String subCategory;

    private int selectedIndex = 0;

    /**
     * Starts at 100, which means the top tab row has not been built yet. Any tab selection or
     * reselection sets it to -1, so later store answers rebuild only the indicator and leave the
     * tab row and its listener in place.
     */
    private int tabLoadState = 100;
    /**
     * Zero means the next products answer replaces the list, and any other value means the answer
     * is appended. Load-more sets it to 100; refresh and tab selection set it back to 0.
     */
    private int loadOffset = 0;
    /**
     * Paging cursor taken from the last_start field of the last products answer. Load-more sends
     * it back as the start parameter. It stays null until an answer has set it.
     */
    private String lastStart;
    /**
     * The product request sent last. Answers of earlier ones are dropped, so the grid shows the
     * filter chosen last.
     */
    private ApiRequest productRequest;
    /**
     * The store tabs request sent last; answers of earlier ones are dropped the same way.
     */
    private ApiRequest tabsRequest;

    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_stamp_found_types, container,false);
        // The first store load uses a fixed category string to pick the tab group. The first
        // product load sends every filter empty.
        loadStoreTabs("生肖");
        loadProducts("","","","");
        initRecycler();
        return rootView;
    }

    private void initRecycler() {
        refreshLayout = rootView.findViewById(R.id.materialRefreshLayout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.mRvTopic);
        // The adapter is created only once and holds the products list itself. Changes made to
        // products in place therefore appear after notifyDataSetChanged.
        if (productAdapter == null) {
            productAdapter = new ProductAdapter(R.layout.list_item_product_right, products);
            recyclerView.setAdapter(productAdapter);
        }
        // Lays the grid out in two columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration());
        //空视图
        if (products != null && products.size() == 0) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.rv_empty, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            productAdapter.setEmptyView(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Snackbar.make(v, "暂无数据", Snackbar.LENGTH_SHORT).show();
                }
            });
        }
        //条目点击
        productAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (products != null) {
                    // The position indexes products directly, because the adapter's data is the
                    // same list.
                    ProductData.ItemsBean itemsBean = products.get(position);
                    Intent intent = CommonFragmentActivity.createIntent(getActivity(), ShopingMallDetailFragment.class.getName());
                    intent.putExtra(ShopingMallDetailFragment.KEY_PRODUCT_ID, itemsBean.getProduct_id());
                    startActivity(intent);
                }
            }
        });
        productAdapter.l(273);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        //设置下拉刷新的监听
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // A refresh resets the offset so that the answer replaces the list, and keeps the
                // current category and sub-category. The refresh spinner is closed straight away,
                // not when the answer arrives.
                loadOffset = 0;
                loadProducts("", "", category, subCategory);
                productAdapter.notifyDataSetChanged();
                refreshLayout.finishRefresh();
            }
        });
        //设置上拉加载
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout layout) {
                // A non-zero offset makes the answer append to the list. lastStart continues from
                // where the previous page ended.
                loadOffset = 100;
                loadProducts("", lastStart, category, subCategory);
                refreshLayout.finishLoadMore();
            }
        });

        //搜索
        rootView.findViewById(R.id.mEtSearchStamp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonFragmentActivity.startFragment(getActivity(), SearchHotStampFragment.class.getName());
            }
        });

    }

    /**
     * Sends the year, start cursor, category and sub-category as filters. All other parameters are
     * fixed: class=0, type=0, and the rest empty.
     */
    private void loadProducts(String year, String start, String category, String subCategory) {
        showLoading(true, false);
        // Clearing happens when the answer arrives, and only the latest request's answer is used.
        final boolean fresh = loadOffset == 0;
        String url = String.format("%s/product/product_tab_list", ApiRequest.SERVER_URL);
        ApiRequest request = new ApiRequest(url, 0);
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
            public void onResponse(Object tag, String response, JSONObject jsonObject, boolean success) {
                // A stale answer returns before showLoading(false, false). Hiding the loading
                // state is left to the newer request's answer.
                if (tag != productRequest) {
                    return;
                }
                if (fresh) {
                    products.clear();
                }
                if (success) {
                    Gson gson = new Gson();
                    // Gson parses the raw response text rather than jsonObject. lastStart is
                    // updated even when the answer has no items.
                    ProductData productData = gson.fromJson(response, ProductData.class);
                    if (productData != null) {
                        List<ProductData.ItemsBean> items = productData.getItems();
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
                    // The grid is refreshed on failure too, so a fresh list that got no answer
                    // shows as empty.
                    productAdapter.notifyDataSetChanged();
                }
                showLoading(false, false);
            }
        });
    }

    /**
     * 加载分类标签
     */
    private void loadStoreTabs(final String category) {
        showLoading(true, false);
        // The tab list is replaced when the answer arrives, so a tab selected in the meantime still
        // finds its entry; only the latest request's answer is used.
        subTabs.clear();
        // The resource URL takes no parameters. All filtering by category happens on the client in
        // the callback below.
        String url = String.format("%s/json/store/store.json", ApiRequest.RESOURCE_URL);
        ApiRequest request = new ApiRequest(url, 0);
        tabsRequest = request;

        request.send(new ApiRequest.ResponseCallback() {
            @Override
            public boolean isValid() {
                return isFragmentAlive();
            }

            @Override
            public void onResponse(Object tag, String response, JSONObject jsonObject, boolean success) {
                if (tag != tabsRequest) {
                    return;
                }
                tabs.clear();
                try {
                    // A group in the top-level "tabs" array is picked when its whole JSON text
                    // contains category as a substring. Every tab of a picked group goes into
                    // tabs. The tab whose title equals category exactly also contributes its own
                    // "tabs" as subTabs. Loading with any tab's title therefore reloads that tab's
                    // group along with the tab's sub-tabs.
                    JSONArray tabsArr = jsonObject.getJSONArray("tabs");
                    for (int i = 0; i < tabsArr.length(); i++) {
                        String obString = tabsArr.optString(i);
                        if (obString.contains(category)) {
                            JSONObject group = tabsArr.getJSONObject(i);
                            JSONArray groupTabs = group.getJSONArray("tabs");
                            for (int j = 0; j < groupTabs.length(); j++) {
                                JSONObject js = (JSONObject) groupTabs.get(j);
                                TabInfo shopTab = new TabInfo();
                                shopTab.parse(js);
                                tabs.add(shopTab);
                                if (js.optString("title").equals(category)) {
                                    if (js != JSONObject.NULL) {
                                        if (js.has("tabs")) {
                                            JSONArray subTabArray = js.getJSONArray("tabs");
                                            if (subTabArray != null && subTabArray.length() > 0) {
                                                for (int k = 0; k < subTabArray.length(); k++) {
                                                    JSONObject subTabJson = (JSONObject) subTabArray.get(k);
                                                    SubTabInfo subTab = new SubTabInfo();
                                                    subTab.parse(subTabJson);
                                                    subTabs.add(subTab);
                                                }
                                            }
                                        }
                                    }
                                }

                            }
                        }

                    }
                } catch (JSONException e) {
                    // Parsing stops at the first JSONException. tabs and subTabs keep whatever had
                    // been added, and the UI below is still rebuilt from them.
                    e.printStackTrace();
                }
                if (tabs != null) {
                    // tabs is never null, so this test only limits the tab row to being built the
                    // first time.
                    if (tabLoadState == 100) {
                        setupTabLayout();
                    }
                }
                // subTabs is never null, so the indicator is rebuilt after every store answer.
                if (subTabs != null) {
                    setupIndicator();
                }
                showLoading(false, false);
            }

        });
    }

    private void setupTabLayout() {
        tabLayout = rootView.findViewById(R.id.tabLayouts);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        tabLayout.removeAllTabs();
        for (int i = 0; i < tabs.size(); i++) {
            TabInfo item = tabs.get(i);
            tabLayout.addTab(tabLayout.newTab().setText(item.title));
        }
        //设置TabLayout的Item点击事件
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Sets category from the chosen tab, then reloads the store data using the tab's
                // title to get its sub-tabs. The setupIndicator call that follows runs on subTabs
                // as loadStoreTabs has just left it emptied. The indicator is built again when the
                // answer arrives.
                tabLoadState = -1;
                loadOffset = 0;
                int position = tab.getPosition();
                if (tabs != null && tabs.size() > 0) {
                    TabInfo tabInfo = tabs.get(position);
                    category = tabInfo.category;
                    String name = tabInfo.title;
                    loadStoreTabs(name);
                    setupIndicator();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselection repeats the selection steps but does not reset loadOffset.
                tabLoadState = -1;
                int position = tab.getPosition();
                if (tabs != null && tabs.size() > 0) {
                    TabInfo tabInfo = tabs.get(position);
                    category = tabInfo.category;
                    String name = tabInfo.title;
                    loadStoreTabs(name);
                    setupIndicator();
                }
            }
        });
    }

    private void setupIndicator() {
        tabIndicator = rootView.findViewById(R.id.tab_indicator);

        TabIndicatorView.TabViewAdapter adapter = new TabIndicatorAdapter();
        tabIndicator.setTabViewAdapter(adapter);
        // The previous sub-tab position is carried over to the new category's indicator, or its
        // first sub-tab when the category has fewer.
        selectTab(selectedIndex < adapter.getItemCount() || adapter.getItemCount() == 0 ? selectedIndex : 0);
    }
    /**
     * Records the position so that the next setupIndicator call can carry it over to the rebuilt
     * indicator.
     */
    private void selectTab(int position) {
        tabIndicator.setCurrentTab(position, false);
        selectedIndex = position;
    }

    @Override
    public void onPageChanged(int position) {

    }

    class ProductAdapter extends BaseQuickAdapter<ProductData.ItemsBean, BaseViewHolder> {


        public ProductAdapter(@LayoutRes int layoutResId, @Nullable List<ProductData.ItemsBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ProductData.ItemsBean item) {
            TextView tv_productTbPrice = helper.getView(R.id.tv_productTbPrice);
            //设置文字中划线
            tv_productTbPrice.getPaint().setAntiAlias(true);
            // Draws the original price with a strike-through, next to the current price, which is
            // formatted as "¥ <unit_price>/<stamp_unit>".
            tv_productTbPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            helper.setText(R.id.tv_productTitle, item.getTitle());
            helper.setText(R.id.tv_productPrice, "¥ " + item.getUnit_price() + "/" + item.getStamp_unit());
            helper.setText(R.id.tv_productTbPrice, item.getOriginal_price());
            ImageView iv_productPic = helper.getView(R.id.iv_productPic);
            ImageCornerHelper imageCornerHelper = new ImageCornerHelper(iv_productPic);
            ImageView cornerImageView = imageCornerHelper.getImageView();
            // Glide loads the image into the view returned by ImageCornerHelper, which wraps the
            // row's product image view.
            Glide.with(mContext).load(item.getImage()).into(cornerImageView);
            ImageView iv_hot = helper.getView(R.id.iv_hot);
            // The hot badge is shown only when is_hot equals 1; any other value hides it.
            if (item.getIs_hot() == 1) {
                iv_hot.setVisibility(View.VISIBLE);
            } else {
                iv_hot.setVisibility(View.GONE);
            }
        }
    }

    class TabIndicatorAdapter extends TabIndicatorView.TabViewAdapter {

        @Override
        public View onCreateTabView(LayoutInflater inflater, ViewGroup parent) {
            return inflater.inflate(R.layout.list_item__ai_new_tab, parent, /*attachToRoot=*/false);
        }

        @Override
        public void onBindTabView(View tab, final int index) {
            TextView unselected = (TextView) tab.findViewById(R.id.item_normal_title);
            TextView selected = (TextView) tab.findViewById(R.id.item_select_title);

            for (int i = 0; i < subTabs.size(); i++) {
                String title = subTabs.get(index).title;
                unselected.setText(title);
                selected.setText(title);
            }
            boolean isSelected = false;
            if (index == getCurrentIndex()) {//是否为选中项
                loadOffset = 0;

                isSelected = true;
                SubTabInfo subTab = subTabs.get(index);
                subCategory = subTab.subCategory;
                loadProducts("", "", category, subCategory);
            }
            View selectedView = tab.findViewById(R.id.item_select_ll);
            View normalView = tab.findViewById(R.id.item_noraml_ll);

            //按位置设置标签颜色
            ImageView tabImage = normalView.findViewById(R.id.item_noraml_img);
            // mutate() gives this tab its own drawable state, so changing the colour does not
            // recolour other views that share the background.
            GradientDrawable drawable = (GradientDrawable) tabImage.getBackground().mutate();
            int tabColor = getTabColor(index);
            drawable.setColor(tabColor);
            tabImage.setBackgroundDrawable(drawable);
            // The selected tab shows its coloured selected layout in place of the normal one.
            // Unselected tabs show only the normal layout.
            if (isSelected) {
                selectedView.setBackgroundColor(tabColor);
                selectedView.setVisibility(View.VISIBLE);
                normalView.setVisibility(View.GONE);
            } else {
                selectedView.setVisibility(View.GONE);
                tab.findViewById(R.id.item_noraml_ll).setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onTabSelected(int position) {
            selectTab(position);
        }

        @Override
        public int getItemCount() {
            return subTabs == null ? 0 : subTabs.size();
        }

        /**
         * Positions 0 to 5 each get an explicit colour, and every later position gets #75d2b2. For
         * example, position 7 has the same colour as position 1.
         */
        int getTabColor(int position) {
            return position == 0 ? Color.parseColor("#72adf1") : position == 1 ? Color.parseColor("#75d2b2") ://蓝  青
                    position == 2 ? Color.parseColor("#90c96f") : position == 3 ? Color.parseColor("#ffd951") ://绿  黄
                            position == 4 ? Color.parseColor("#72adf0") : position == 5 ? Color.parseColor("#90c96f") : Color.parseColor("#75d2b2");//蓝  绿   青
        }
    }

    /**
     * One top-row tab. Its title labels the tab and is passed back to loadStoreTabs, and its
     * category becomes the products filter.
     */
    private static class TabInfo {
        private String title = "";
        private String tabId = "";
        private String category = "";

        private void parse(JSONObject json) {
            title = JsonUtils.getString(json, "title");
            tabId = JsonUtils.getString(json, "tab_id");
            category = JsonUtils.getString(json, "category");
        }
    }

    /**
     * One indicator entry. Its subCategory becomes the sub_category filter when the entry is the
     * indicator's current tab.
     */
    private static class SubTabInfo {
        private String title = "";
        private String subTabId = "";
        private String subCategory = "";
        private String classType = "";

        private void parse(JSONObject json) {
            title = JsonUtils.getString(json, "title");
            subTabId = JsonUtils.getString(json, "sub_tab_id");
            subCategory = JsonUtils.getString(json, "sub_category");
            classType = JsonUtils.getString(json, "class");
        }

    }

}
