/*
 * Shows one category of products as a two-column grid that loads page by page from the
 * product_list endpoint, with pull-to-refresh and load-more but no year filter. Each row also
 * shows a minimum purchase quantity. createContentView reads the category and numeric type from
 * the arguments, wires the search button and refresh controls, sends the first request and then
 * builds the grid. loadProducts owns all loading: startOffset, set by the caller just before the
 * call, decides whether the response replaces or extends items. lastStart carries the server's
 * paging token into the next load-more.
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PiFaStampFragment extends FragmentRoot {

    private View rootView;

    private String category;
    /**
     * Sent with every product request as the decimal text of the number.
     */
    private int type;
    /**
     * Only compared with zero. Refresh uses 0 to replace the rows and load-more uses 100 to
     * append.
     */
    private int startOffset = 0; // 页数偏移位置
    /**
     * Null until the first successfully parsed response, and overwritten by each later one.
     */
    private String lastStart;    // 下次开始位置
    /**
     * Shared with PiFaProductAdapter and changed only in place, so the adapter always sees the
     * current rows.
     */
    private List<ProductData.ItemsBean> items = new ArrayList<>();
    private PiFaProductAdapter productAdapter;

    /**
     * Used by the framework when it restores the fragment; both values come back with the
     * arguments.
     */
    public PiFaStampFragment() {
    }

    /**
     * The values go into the arguments so createContentView reads them the same way for either
     * constructor.
     */
    public PiFaStampFragment(String category, int type){
        Bundle args = new Bundle();
        args.putString("category", category);
        args.putInt("type", type);
        setArguments(args);
    }
    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_pi_fa_stamp,container,false);
        category = getArguments().getString("category");
        // Bundle.getInt returns 0 when the key is absent.
        type = getArguments().getInt("type");
        initRefresh();
        // Sent before the adapter exists. The response callback skips the notify while
        // productAdapter is null, and the adapter later wraps the already filled list.
        loadProducts("");
        initRecycler();
        return rootView;
    }

    private void initRefresh(){
        // 搜索按钮
        rootView.findViewById(R.id.mEtSearchStamp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonFragmentActivity.startFragment(getActivity(), SearchHotStampFragment.class.getName());
            }
        });
        final SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.mRefreshLayout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
                // Zero makes the first page replace the rows when it arrives.
                startOffset = 0;
                loadProducts("");
                // finishRefresh runs right after sending, not when the response arrives.
                refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
                // A non-zero offset keeps the current rows, and the token from the last response
                // asks for the following page.
                startOffset = 100;
                loadProducts(lastStart);
                refreshLayout.finishLoadMore();
            }
        });
    }
    private void initRecycler(){
        RecyclerView mRecycler = (RecyclerView)rootView.findViewById(R.id.mRVPiFaCoin);
        // A new adapter is created on every view creation, each around the same items list.
        productAdapter = new PiFaProductAdapter(R.layout.list_item_souvenir_coin, items);
        mRecycler.setAdapter(productAdapter);

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        mRecycler.setLayoutManager(layoutManager);
        mRecycler.addItemDecoration(new SpaceItemDecoration());
        // 空视图的触发
        if (items != null && items.size() == 0) {
            View emptyView = getActivity().getLayoutInflater().inflate(R.layout.rv_empty, null);
            emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            productAdapter.setEmptyView(emptyView);
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Snackbar.make(v, "暂无数据", Snackbar.LENGTH_SHORT).show();
                }
            });
        }

        // 触发商品详情跳转
        productAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (items != null) {
                    // Adapter positions match indexes in items because both use the same list and
                    // there are no header rows.
                    ProductData.ItemsBean itemsBean = items.get(position);

                    Intent intent = CommonFragmentActivity.createIntent(getActivity(), ShopingMallDetailFragment.class.getName());
                    intent.putExtra(ShopingMallDetailFragment.KEY_PRODUCT_ID, itemsBean.getProduct_id());
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * 加载列表数据
     *
     */
    private void loadProducts(String start) {
        // 全部置为空
        // Cleared when the answer arrives, so the rows stay while the request is under way.
        final boolean fresh = startOffset == 0;
        String url = String.format("%s/product/product_list", ApiRequest.SERVER_URL);
        ApiRequest request = new ApiRequest(url, 0);
        request.addParam("start", start);
        request.addParam("step", "");
        request.addParam("orderBy", "");
        request.addParam("direction", "");
        // Always empty, so every page is unfiltered by year.
        request.addParam("year", "");
        request.addParam("category", category);
        request.addParam("variety", ""); // 品种过滤
        request.addParam("class", "2");
        // For example, type 5 is sent as "5".
        request.addParam("type", type + "");
        request.send(new ApiRequest.ResponseCallback() {

            @Override
            public boolean isValid() {
                return isFragmentAlive();
            }
            @Override
            public void onResponse(Object tag, String content, JSONObject result, boolean wasSuccess) {
                if (fresh) {
                    items.clear();
                }
                if(wasSuccess){
                    Gson gson = new Gson();
                    ProductData listGson = gson.fromJson(content, ProductData.class);

                    if (listGson != null) {
                        List<ProductData.ItemsBean> oneList = listGson.getItems();
                        // Kept even when the page is empty, so load-more continues from the
                        // server's latest token.
                        lastStart = listGson.getLast_start();
                        if (oneList != null) {
                            for (int j = 0; j < oneList.size(); j++) {
                                ProductData.ItemsBean itemsBean = oneList.get(j);
                                items.add(itemsBean);
                            }
                        }
                    }
                }
                // Notified even on failure, so the clear is shown.
                if (PiFaStampFragment.this.productAdapter != null) {
                    PiFaStampFragment.this.productAdapter.notifyDataSetChanged();
                }
            }
        });
    }



    class PiFaProductAdapter extends BaseQuickAdapter<ProductData.ItemsBean, BaseViewHolder> {

        public PiFaProductAdapter(@LayoutRes int layoutResId, @Nullable List<ProductData.ItemsBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ProductData.ItemsBean itemsBean) {

            TextView productFacePrice = (TextView) helper.getView(R.id.tv_productFacePrice);
            TextView productDate = (TextView) helper.getView(R.id.tv_productDate);
            // The date line is hidden on every row of this grid.
            productDate.setVisibility(View.GONE);
            productFacePrice.getPaint().setAntiAlias(true);
            // setFlags replaces all paint flags, leaving only strike-through and anti-aliasing on
            // the face price.
            productFacePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            //设置默认值
            helper.setText(R.id.tv_productTitle, itemsBean.getTitle());
            // For example, unit price "8" is shown as "¥ 8", with no unit, unlike the face price
            // line below, which also has a "¥ " prefix.
            helper.setText(R.id.tv_productPrice, "¥ " + itemsBean.getUnit_price());
            helper.setText(R.id.tv_productFacePrice, "¥ "+itemsBean.getOriginal_price());

            TextView minBuy = (TextView) helper.getView(R.id.tv_minBuy);
            // Set visible on each bind because the row layout is shared and recycled views may
            // hold another state.
            minBuy.setVisibility(View.VISIBLE);
            // For example, a minimum of 10 with unit "sheet" gives "10sheet起卖", with no separator
            // between the parts.
            minBuy.setText(itemsBean.getMin_buy_qty() + itemsBean.getStamp_unit() + "起卖");


            ImageView imageView = (ImageView) helper.getView(R.id.iv_productPic);
            ImageCornerHelper cornerHelper = new ImageCornerHelper(imageView);
            imageView = cornerHelper.getImageView();
            Glide.with(mContext).load(itemsBean.getImage()).into(imageView);

            // 显示热推图片
            ImageView iv_hot = (ImageView) helper.getView(R.id.iv_hot);
            // Only exactly 1 shows the hot badge. Both branches set visibility because row views
            // are recycled.
            if (itemsBean.getIs_hot() == 1) {
                iv_hot.setVisibility(View.VISIBLE);
            } else {
                iv_hot.setVisibility(View.GONE);
            }
        }
    }
    @Override
    public void onPageChanged(int position) {

    }
}
