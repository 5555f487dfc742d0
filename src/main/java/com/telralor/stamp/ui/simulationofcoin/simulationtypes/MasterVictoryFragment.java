/*
 * Shows one category and sub-category of products as a two-column grid that loads page by page
 * from the product_list endpoint, with pull-to-refresh, load-more and a year filter chosen in a
 * wheel dialog. createContentView reads the arguments, sends the year-options request and the
 * first product request, and then builds the grid and the listeners. Every load goes through
 * loadProducts, which remembers the year and decides in its response whether to replace or extend
 * the shared items list. The choice depends on startOffset, which each caller sets just before
 * calling. lastStart carries the paging token from one response into the next load-more request.
 * The year dialog is built lazily from yearNavs, which fills asynchronously.
 */
package com.telralor.stamp.ui.simulationofcoin.simulationtypes;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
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
import com.telralor.stamp.R;
import com.telralor.stamp.framework.CommonFragmentActivity;
import com.telralor.stamp.framework.FragmentRoot;
import com.telralor.stamp.net.ApiRequest;
import com.telralor.stamp.ui.attention.SearchHotStampFragment;
import com.telralor.stamp.ui.bean.ProductData;
import com.telralor.stamp.ui.component.SpaceItemDecoration;
import com.telralor.stamp.ui.dialog.PickerItem;
import com.telralor.stamp.ui.dialog.WheelPickerDialog;
import com.telralor.stamp.ui.image.ImageCornerHelper;
import com.telralor.stamp.ui.shopping.ShopingMallDetailFragment;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MasterVictoryFragment extends FragmentRoot  {
    private View rootView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rightRecycler;

    private String category;
    private String subCategory;

    /**
     * The same list object is handed to ProductAdapter and is only cleared and appended in place,
     * never reassigned, so the adapter always sees the current rows.
     */
    private List<ProductData.ItemsBean> items = new ArrayList<>();
    /**
     * Only compared with zero. Refresh and the year picker set 0 so the list is replaced, and
     * load-more sets 100 so the list is extended.
     */
    private int startOffset = 0; // 页数偏移位置
    /**
     * Null until the first successfully parsed product response, and then overwritten by every
     * later one.
     */
    private String lastStart;    // 下次开始位置
    /**
     * Written by loadProducts, so refresh and load-more repeat whatever filter the last load used.
     * An empty string means no year filter.
     */
    private String year = "";    // the year filter of the list shown
    private ProductAdapter productAdapter;

    /**
     * Filled by loadYearNavs. buildYearOptions reads only the year field of each entry.
     */
    private List<YearNavItem> yearNavs = new ArrayList<>(); // 年份过滤数据
    /**
     * Null means the next calendar tap builds a fresh dialog from yearNavs. Otherwise that tap
     * only shows this one again.
     */
    private WheelPickerDialog dateDialog = null; // 日期选择弹出框


    /**
     * Used by the framework when it restores the fragment; both values come back with the
     * arguments.
     */
    public MasterVictoryFragment() {
    }

    /**
     * type is sent as the "category" parameter on every product request, subCategory as
     * "sub_category".
     */
    public MasterVictoryFragment(String type, String subCategory) {
        // Storing the values in the arguments rather than in fields lets createContentView read
        // them the same way whichever constructor ran.
        Bundle args = new Bundle();
        args.putString("category", type);
        args.putString("subCategory", subCategory);
        setArguments(args);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_master_victory,container,false);
        category = getArguments().getString("category");
        subCategory = getArguments().getString("subCategory");
        // Both requests are sent before initRecycler creates the adapter. A product response that
        // arrives first still lands in items, and the adapter picks up that same list when it is
        // built.
        loadYearNavs();
        // An empty year and an empty start ask for the unfiltered first page. startOffset is still
        // 0, so the response replaces the list.
        loadProducts("", "");
        initRecycler();
        initListeners();
        return rootView;
    }

    /**
     * 加载年份过滤数据
     */
    private void loadYearNavs() {
        // Cleared before sending, so entries from an earlier call are dropped rather than
        // duplicated.
        yearNavs.clear();
        String url = String.format("%s/stamp/year_navs", ApiRequest.SERVER_URL);
        ApiRequest request = new ApiRequest(url, 0);
        request.send(new ApiRequest.ResponseCallback() {
            @Override
            public boolean isValid() {
                return isFragmentAlive();
            }

            @Override
            public void onResponse(Object tag, String content, JSONObject result, boolean wasSuccess) {
                if (wasSuccess) {
                    try {
                        // A missing items key or a malformed entry throws JSONException, which is
                        // caught below and leaves yearNavs with whatever entries were added before
                        // the failure.
                        JSONArray array = (JSONArray) result.get("items");
                        if (array != null && array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                YearNavItem item = new YearNavItem();
                                JSONObject jObject = array.getJSONObject(i);
                                item.title = JsonUtils.getString(jObject, "title");
                                item.type = JsonUtils.getString(jObject, "type");
                                item.year = JsonUtils.getString(jObject, "year");
                                yearNavs.add(item);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // A dialog built before the years arrived is built again on the next tap.
                dateDialog = null;
            }
        });
    }

    private void initListeners() {
        // 搜索按钮
        rootView.findViewById(R.id.mEtSearchStamp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonFragmentActivity.startFragment(getActivity(), SearchHotStampFragment.class.getName());
            }
        });

        // 日历按钮
        rootView.findViewById(R.id.iv_selectDate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dateDialog == null) {
                    // The dialog is built on the first tap after the years arrived, from yearNavs.
                    // Later taps re-show the same dialog without rebuilding its rows.
                    dateDialog = showDateDialog(1);
                } else {
                    dateDialog.show();
                }}
        });


        // 刷新控制
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.mRefreshLayout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {

                // Zero makes the refreshed first page replace the list instead of extending it.
                // The year filter stays.
                startOffset = 0;
                loadProducts(year, "");
                // finishRefresh runs as soon as loadProducts returns, not from the response
                // callback.
                refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
                // A non-zero offset keeps the current rows. The next page of the same year is
                // requested from lastStart, the token the previous response returned, and appended.
                startOffset = 100;
                loadProducts(year, lastStart);
                refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * 加载列表数据
     * @param year 年份过滤
     */
    private void loadProducts( String year, String start) {
        // Only a zero offset clears; any other value appends. The clear happens when the answer
        // arrives, so the rows stay while the request is under way.
        final boolean fresh = startOffset == 0;
        // Recorded when the request is sent, not when it succeeds, so a later refresh or load-more
        // reuses this filter even if this request failed.
        this.year = year;
        String url = String.format("%s/product/product_list", ApiRequest.SERVER_URL);
        ApiRequest request = new ApiRequest(url, 0);
        // Empty for a first page. For load-more it is the last_start token of the previous
        // response: for example, a first page that returned token T makes the next load-more send
        // start=T.
        request.addParam("start", start);
        request.addParam("step", "");
        request.addParam("orderBy", "");
        request.addParam("direction", "");
        request.addParam("year", year);
        request.addParam("category", category);
        request.addParam("sub_category", subCategory);
        request.addParam("variety", "");
        request.addParam("type", "3");
        request.send(new ApiRequest.ResponseCallback() {

            @Override
            public boolean isValid() {
                return isFragmentAlive();
            }
            @Override
            public void onResponse(Object tag, String content, JSONObject result, boolean wasSuccess) {
                // fresh was captured when the request was sent, so changing startOffset while this
                // request is pending does not change whether it clears. For example, a refresh (0)
                // followed by a load-more (100) clears on the first answer and appends on the
                // second.
                if (fresh) {
                    items.clear();
                }
                if(wasSuccess){
                    Gson gson = new Gson();
                    // Gson parses the raw response text into ProductData, rather than reading the
                    // JSONObject the callback also receives.
                    ProductData listGson = gson.fromJson(content, ProductData.class);

                    if (listGson != null) {
                        List<ProductData.ItemsBean> oneList = listGson.getItems();
                        // Taken even when the page has no items, so the next load-more continues
                        // from the server's latest token.
                        lastStart = listGson.getLast_start();
                        if (oneList != null) {
                            for (int j = 0; j < oneList.size(); j++) {
                                ProductData.ItemsBean itemsBean = oneList.get(j);
                                items.add(itemsBean);
                            }
                        }
                    }

                }
                // The adapter is notified even when the request failed, so the clear still
                // reaches the screen.
                if (MasterVictoryFragment.this.productAdapter != null) {
                    MasterVictoryFragment.this.productAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    private void initRecycler(){
        rightRecycler = (RecyclerView) rootView.findViewById(R.id.mRvRightView);
        // The adapter is created once per fragment instance and always wraps the same items list.
        if (productAdapter == null) {
            productAdapter = new ProductAdapter(R.layout.list_item_product_right, items);
            rightRecycler.setAdapter(productAdapter);
        }
        // Two products per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        rightRecycler.setLayoutManager(layoutManager);
        rightRecycler.addItemDecoration(new SpaceItemDecoration());


        // The empty view is attached only if no rows have arrived when the grid is built.
        // BaseQuickAdapter then shows it whenever its data list is empty.
        if (items != null && items.size() == 0) {
            View emptyView = getActivity().getLayoutInflater().inflate(R.layout.rv_empty, null);
            emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            productAdapter.setEmptyView(emptyView);
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Snackbar.make(v,"暂无数据",Snackbar.LENGTH_SHORT).show();
                }
            });
        }


        productAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (items != null) {
                    // position indexes items directly, which matches the adapter rows because both
                    // use the same list and no header rows are added.
                    ProductData.ItemsBean itemsBean = items.get(position);

                    // Opens the product detail screen, passing the product id of the tapped row.
                    Intent intent = CommonFragmentActivity.createIntent(getActivity(), ShopingMallDetailFragment.class.getName());
                    intent.putExtra(ShopingMallDetailFragment.KEY_PRODUCT_ID, itemsBean.getProduct_id());
                    startActivity(intent);
                }
            }

        });
        productAdapter.l(273);

    }

    /**
     * 右侧商品 适配器
     */
    class ProductAdapter extends BaseQuickAdapter<ProductData.ItemsBean, BaseViewHolder> {

        public ProductAdapter(@LayoutRes int layoutResId, @Nullable List<ProductData.ItemsBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ProductData.ItemsBean itemsBean) {

            TextView tbPrice = (TextView) helper.getView(R.id.tv_productTbPrice);
            // setFlags below replaces all paint flags with strike-through plus anti-aliasing, so
            // the original price is drawn crossed out.
            tbPrice.getPaint().setAntiAlias(true);
            tbPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            //设置默认值
            helper.setText(R.id.tv_productPrice, "¥ "+itemsBean.getUnit_price()+"/"+itemsBean.getStamp_unit());
            helper.setText(R.id.tv_productTbPrice, itemsBean.getOriginal_price());

            ImageView imageView = (ImageView) helper.getView(R.id.iv_productPic);
            // ImageCornerHelper is built around the row's image view before the image is loaded.
            ImageCornerHelper cornerHelper = new ImageCornerHelper(imageView);
            // The view returned by getImageView() is the one the image is loaded into.
            imageView = cornerHelper.getImageView();

            Glide.with(mContext).load(itemsBean.getImage()).into(imageView);

            // 显示热推图片
            ImageView iv_hot = (ImageView) helper.getView(R.id.iv_hot);
            // Only exactly 1 shows the hot badge. Both branches set the visibility because row
            // views are recycled and may still hold the previous row's state.
            if (itemsBean.getIs_hot() == 1) {
                iv_hot.setVisibility(View.VISIBLE);
            } else {
                iv_hot.setVisibility(View.GONE);
            }

            // 是否是批发和预售商品
            int pifaFlag = itemsBean.getIs_pifa();
            // is_presell arrives as text and must parse as an integer. Any other text throws
            // NumberFormatException while the row is bound.
            int presellFlag = Integer.parseInt(itemsBean.getIs_presell());
            // For example, pifa 1, presell 1, baike id "A12" and title "Coin" give "批发 预售A12
            // Coin". There is no space between the second label and the id, unlike the
            // single-label cases.
            if (pifaFlag == 1 && presellFlag == 1) {
                // 是批发也是预售
                helper.setText(R.id.tv_productTitle, "批发 预售"+itemsBean.getBaike_id()+" "+itemsBean.getTitle());
            } else if (pifaFlag == 1) {
                // 是批发
                helper.setText(R.id.tv_productTitle, "批发 "+itemsBean.getBaike_id()+" "+itemsBean.getTitle());
            } else if (presellFlag == 1) {
                // 是预售
                helper.setText(R.id.tv_productTitle, "预售 "+itemsBean.getBaike_id()+" "+itemsBean.getTitle());
            } else {
                helper.setText(R.id.tv_productTitle, itemsBean.getBaike_id()+" "+itemsBean.getTitle());
            }
        }
    }

    @Override
    public void onPageChanged(int position) {

    }

    private WheelPickerDialog showDateDialog(int type) {
        // Each call builds a new dialog. The click listener keeps the result in dateDialog for
        // reuse.
        WheelPickerDialog dialog = new WheelPickerDialog<>(getActivity());

        //设置弹窗文字大小
        dialog.setTextSize(86);
        // The dialog is shown before its title, buttons and rows are set, and these are applied to
        // the already visible dialog.
        dialog.show();

        dialog.setTitle("选择日期");
        dialog.setNegativeButton("取消", null);
        dialog.setPositiveButton("确定", new WheelPickerDialog.PickerConfirmListener<PickerItem, PickerItem, PickerItem, PickerItem, PickerItem>() {

            @Override
            public boolean onConfirm(View v, @Nullable PickerItem p1, @Nullable PickerItem p2, @Nullable PickerItem p3, @Nullable PickerItem p4, @Nullable PickerItem p5) {

                // Only the first wheel carries a value. A null first selection leaves the year
                // empty, which reloads the unfiltered list.
                String year = "";
                if (p1 != null) {
                    year += p1.getText();
                }

                // An empty start and a zero offset make the filtered first page replace the list.
                startOffset = 0;
                loadProducts(year, "");
                // The rows are not cleared until the response arrives, so this notify still shows
                // the old list.
                productAdapter.notifyDataSetChanged();
                return false;
            }
        });

        // Only type 1 fills the wheels with years. Any other type leaves the dialog without rows.
        switch (type) {
            case 1:
                // Only the first of the five wheels receives options.
                dialog.setItems(buildYearOptions(), null,
                        null, null, null);
                // Preselects the first entry on every wheel, which for the year wheel is the first
                // year the server returned.
                dialog.setSelection(0, 0, 0, 0, 0);
                break;
            default: break;
        }

        return dialog;
    }

    /**
     * Built from yearNavs at call time. Before the year response arrives this yields an empty
     * array, and the picker has no rows.
     */
    private PickerItem[] buildYearOptions() {
        int size = yearNavs.size();
        PickerItem[] min = new PickerItem[size];
        for (int i = 0; i < size; i++) {
            // The label shown in the wheel, and later sent as the year filter, is the year field
            // rather than title.
            String title = yearNavs.get(i).year;
            PickerItem item = new PickerItem(title);
            min[i] = item;
        }
        return min;
    }

    /**
     * One entry of the year_navs response. Each field defaults to an empty string until parsed.
     */
    private class YearNavItem {
        private String title = "";
        private String type = "";
        private String year = "";
    }
}
