/*
 * Shows a two-column grid of products for one variety, fetched from the product_list endpoint and
 * paged with a start token that each answer returns. createContentView reads the variety from the
 * arguments, wires the search box and the pull-to-refresh layout, then loads the first page.
 * Refresh and load-more both call loadProducts, and the offset field tells the answer whether to
 * replace or extend products, the list the grid adapter shares. Each answer calls
 * setupRecyclerView, which builds the adapter on first use and sets the empty view and item
 * clicks; a tap opens the product detail screen with the product id.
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
import com.telralor.stamp.net.ApiRequest;
import com.telralor.stamp.framework.CommonFragmentActivity;
import com.telralor.stamp.framework.FragmentRoot;
import com.telralor.stamp.ui.attention.SearchHotStampFragment;
import com.telralor.stamp.ui.image.ImageCornerHelper;
import com.telralor.stamp.ui.bean.ProductData;
import com.telralor.stamp.ui.component.SpaceItemDecoration;
import com.telralor.stamp.ui.shopping.ShopingMallDetailFragment;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MasterEarningFragment extends FragmentRoot {
    private RecyclerView recyclerView;
    /**
     * Given to ProductGridAdapter as this very list object; it is cleared and appended to, never
     * replaced.
     */
    private List<ProductData.ItemsBean> products = new ArrayList<>();

    /**
     * Start token from the most recent parsed answer, sent by load-more; null until an answer sets
     * it.
     */
    private String lastStart;
    /**
     * Used only as a flag: 0 makes the next load replace the list when its answer arrives, while
     * any other value (100 is used for load-more) keeps it and appends.
     */
    private int offset = 0;

    private ProductGridAdapter adapter;
    private SmartRefreshLayout refreshLayout;

    /**
     * Read from the arguments in createContentView and sent with every request.
     */
    private String variety;
    private View rootView;

    /**
     * Used by the framework when it restores the fragment; the variety comes back with the
     * arguments.
     */
    public MasterEarningFragment() {
    }

    /**
     * The variety is kept in the arguments rather than a field, so it comes back when the fragment
     * is recreated through the no-argument constructor.
     */
    public MasterEarningFragment(String variety) {
        Bundle args = new Bundle();
        args.putString("variety", variety);
        setArguments(args);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_master_earning, container, false);
        // getArguments() is null for a fragment built without arguments, so every instance needs a
        // bundle carrying variety before its view is created.
        variety = getArguments().getString("variety");
        bindListeners();
        // First load: offset is still 0, so its answer replaces the list, starting from an empty
        // start token.
        loadProducts("");
        return rootView;
    }

    private void bindListeners() {
        rootView.findViewById(R.id.mEtSearchStamp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonFragmentActivity.startFragment(getActivity(), SearchHotStampFragment.class.getName());
            }
        });
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.mRefreshLayout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // Resetting offset makes the answer replace the list, loaded from an empty start.
                offset = 0;
                loadProducts("");
                // finishRefresh runs as soon as the request is sent, not when its answer arrives,
                // so the indicator closes before the list changes.
                MasterEarningFragment.this.refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // Any non-zero value makes the answer append, and offset stays 100 until the next
                // refresh. Example: a refresh sets 0, so its answer clears the list; a load-more
                // right after sets 100, so its answer adds to the list.
                offset = 100;
                loadProducts(lastStart);
                MasterEarningFragment.this.refreshLayout.finishLoadMore();
            }
        });
    }

    private void loadProducts(String start) {
        // The list is cleared when the answer arrives, so the rows stay while the request is
        // under way; if the request then fails, the grid is empty.
        final boolean fresh = offset == 0;
        String url = String.format("%s/product/product_list", ApiRequest.SERVER_URL);
        ApiRequest req = new ApiRequest(url, 0);
        req.addParam("start", start);
        // The empty strings leave step, sort, year and category blank; only variety differs
        // between fragments, while class and type are fixed.
        req.addParam("step", "");
        req.addParam("orderBy", "");//排序
        req.addParam("direction", "");//排序方向
        req.addParam("year", "");
        req.addParam("category", "");
        req.addParam("class", "0");
        req.addParam("variety", variety);
        req.addParam("type", "2");
        // fresh is captured when the request is sent, so a refresh or load-more started before
        // this answer arrives does not change whether this answer clears the list.
        req.send(new ApiRequest.ResponseCallback() {
            @Override
            public boolean isValid() {
                return isFragmentAlive();
            }

            @Override
            public void onResponse(Object tag, String response, JSONObject obj, boolean isSuccess) {
                if (fresh) {
                    products.clear();
                }
                if (isSuccess) {
                    Gson gson = new Gson();
                    // Gson parses the raw text. Every parsed answer overwrites lastStart, with
                    // null if the answer has no last_start.
                    ProductData productData = gson.fromJson(response, ProductData.class);
                    if (productData != null) {
                        List<ProductData.ItemsBean> items = productData.getItems();
                        lastStart = productData.getLast_start();
                        if (items != null) {
                            for (int i = 0; i < items.size(); i++) {
                                ProductData.ItemsBean itemsBean = items.get(i);
                                // Items are appended as given, null entries included.
                                products.add(itemsBean);
                            }
                        }
                    }
                }
                // products is never null, so the grid is updated after every answer. A failed
                // fresh load therefore leaves an empty list and shows the empty view.
                if (products != null) {
                    setupRecyclerView();
                }
            }
        });
    }

    private void setupRecyclerView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.mRVHotStamp);
        // The adapter is created once, over the products list itself; later loads change that same
        // list. The item decoration and the layout manager are also set only once, so spacing does
        // not grow and the scroll position is kept with each response.
        if (adapter == null) {
            adapter = new ProductGridAdapter(R.layout.list_item_product_right, products);
            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(new SpaceItemDecoration());
            GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
            recyclerView.setLayoutManager(manager);
        }
        if (products != null && products.size() == 0) {
            // Inflating with a null parent drops the layout's own root layout params, so
            // MATCH_PARENT params are set here before the adapter gets the view.
            View emptyView = getActivity().getLayoutInflater().inflate(R.layout.rv_empty, null);
            emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            adapter.setEmptyView(emptyView);
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Snackbar.make(v, "暂无数据", Snackbar.LENGTH_SHORT).show();
                }
            });
        }
        // The click position indexes products directly, because the adapter's data is that same
        // list.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (products != null) {
                    ProductData.ItemsBean itemsBean = products.get(position);
                    Intent intent = CommonFragmentActivity.createIntent(getActivity(), ShopingMallDetailFragment.class.getName());
                    intent.putExtra(ShopingMallDetailFragment.KEY_PRODUCT_ID, itemsBean.getProduct_id());
                    startActivity(intent);
                }
            }

        });
        adapter.l(273);
    }

    @Override
    public void onPageChanged(int index) {

    }

    /**
     * Binds one product card per entry; BaseQuickAdapter calls convert for each row it binds.
     */
    class ProductGridAdapter extends BaseQuickAdapter<ProductData.ItemsBean, BaseViewHolder> {


        public ProductGridAdapter(@LayoutRes int layoutResId, @Nullable List<ProductData.ItemsBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ProductData.ItemsBean item) {
            TextView productTbPrice = (TextView) helper.getView(R.id.tv_productTbPrice);
            productTbPrice.getPaint().setAntiAlias(true);//抗锯齿
            // setFlags replaces the paint flags with exactly strike-through and anti-alias, so the
            // original price is drawn crossed out.
            productTbPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            // Example: a unit price of 12 and a stamp unit of set are shown as "¥ 12/set".
            helper
                    .setText(R.id.tv_productPrice, "¥ " + item.getUnit_price() + "/" + item.getStamp_unit())
                    .setText(R.id.tv_productTbPrice, item.getOriginal_price());
            final ImageView iv_productPic = (ImageView) helper.getView(R.id.iv_productPic);
            ImageView imageView = new ImageCornerHelper(iv_productPic).getImageView();
            Glide.with(mContext).load(item.getImage()).into(imageView);

            //热门
            ImageView iv_hot = (ImageView) helper.getView(R.id.iv_hot);
            // Only an is_hot of 1 shows the badge. Any other value hides it, which also clears a
            // badge left over from a recycled row.
            if (item.getIs_hot() == 1) {
                iv_hot.setVisibility(View.VISIBLE);
            } else iv_hot.setVisibility(View.GONE);

            int ispifa = item.getIs_pifa();
            // is_presell arrives as text and is parsed here; null or any text that is not a
            // decimal integer throws NumberFormatException during binding.
            int is_presell = Integer.parseInt(item.getIs_presell());
            // The title gets one or both fixed labels ahead of baike_id and title, depending on
            // which of is_pifa and is_presell equal 1. Example: is_pifa 1 and is_presell 0 take
            // the second branch, giving its label, a space, the baike id, a space and the title.
            if (ispifa == 1 && is_presell == 1) {
                helper.setText(R.id.tv_productTitle, "批发 预售" + item.getBaike_id() + " " + item.getTitle());
            } else if (ispifa == 1 && is_presell != 1) {
                helper.setText(R.id.tv_productTitle, "批发 " + item.getBaike_id() + " " + item.getTitle());
            } else if (ispifa != 1 && is_presell == 1) {
                helper.setText(R.id.tv_productTitle, "预售 " + item.getBaike_id() + " " + item.getTitle());
            } else helper.setText(R.id.tv_productTitle, item.getBaike_id() + " " + item.getTitle());
        }
    }
}
