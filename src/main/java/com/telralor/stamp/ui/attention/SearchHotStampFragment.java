/*
 * Shows a two-column grid of stamp products from the server's product search, and searches again
 * as the user types. createContentView sets up the title bar and search box, then sends a search
 * with an empty key. After each text change, a runnable is rescheduled on handler, so a keyed
 * search runs only once typing has paused for five seconds; clearing the box sends an empty-key
 * search at once. Each request is stored in searchRequest, and the callback drops answers with any
 * other tag. It then refills the shared items list, and updateResultView switches between the grid
 * and an empty image.
 */
package com.telralor.stamp.ui.attention;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telralor.stamp.R;
import com.telralor.stamp.util.ImageLoader;
import com.telralor.stamp.net.ApiRequest;
import com.telralor.stamp.framework.CommonFragmentActivity;
import com.telralor.stamp.framework.DialogBuilder;
import com.telralor.stamp.framework.FragmentRoot;
import com.telralor.stamp.ui.bean.ProductData;
import com.telralor.stamp.ui.component.CustomEditText;
import com.telralor.stamp.ui.component.SpaceItemDecoration;
import com.telralor.stamp.ui.shopping.ShopingMallDetailFragment;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SearchHotStampFragment extends FragmentRoot {

    private View rootView;
    private CustomEditText searchEditText;
    /**
     * Shared with the adapter, which is built over this same list, so each response refills it in
     * place instead of replacing it.
     */
    private List<ProductData.ItemsBean> items = new ArrayList<>();
    private ImageView emptyImage;
    private RecyclerView recyclerView;
    /**
     * Created on the first handled response and kept for every later one.
     */
    private SearchHotAdapter adapter;
    /**
     * Built with no looper argument, so searchRunnable runs on the looper of the thread that
     * constructs the fragment.
     */
    private Handler handler = new Handler();//搜索邮票延迟执行
    /** The latest search sent; answers of earlier ones are dropped. */
    private ApiRequest searchRequest;

    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search_hot_stamp, container, false);

        initTitleBar();
        initSearchView();
        // Sends an empty key right away, the same request the text watcher sends when the box is
        // cleared.
        searchProducts("");

        return rootView;
    }

    //延迟切换实现
    private Runnable searchRunnable = new Runnable() {

        @Override
        public void run() {
            // Reads the box when the delay ends, not when the text changed, so the search uses
            // whatever was typed last; trimming makes a key of only spaces count as empty, and
            // then nothing is sent.
            String searchKey = searchEditText.getText().toString().trim();

            if (!TextUtils.isEmpty(searchKey)) {
                searchProducts(searchKey);
            }
        }
    };

    private void initSearchView() {
        searchEditText = (CustomEditText) rootView.findViewById(R.id.mEtSearchStamp);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box sends the empty-key search at once; the runnable posted below
                // still runs later, but it finds an empty key and does nothing.
                if (s.length() == 0) {
                    //输入清空时重新加载全部
                    searchProducts("");
                }
                //延迟切换
                if (searchRunnable != null) {
                    // Removing the pending run before posting restarts the five-second wait on
                    // every change: typing a at 0 s and ab at 2 s cancels the first run and
                    // searches ab at 7 s.
                    handler.removeCallbacks(searchRunnable);
                }
                handler.postDelayed(searchRunnable, 5000);
            }
        });
    }

    private void initTitleBar() {
        // Also called from onRetry, so it runs once per retry as well as on creation.
        DialogBuilder b = new DialogBuilder(getActivity());
        b.setTitle("搜索邮票");
        b.showBackButton();
        b.setRightVisible(false);
    }

    private void searchProducts(String searchKey) {
        // Appends the fixed path to ApiRequest.SERVER_URL, so a base of X gives
        // X/product/search_product.
        String url = String.format("%s/product/search_product", ApiRequest.SERVER_URL);
        ApiRequest api = new ApiRequest(url, 0);

        api.addParam("search_key", searchKey);

        // Stored before send, so the callback can compare its tag against the newest request.
        searchRequest = api;
        api.send(new ApiRequest.ResponseCallback() {
            @Override
            public boolean isValid() {
                // The callback's validity follows isFragmentAlive.
                return isFragmentAlive();
            }

            @Override
            public void onResponse(Object tag, String response, JSONObject json, boolean isSuccess) {
                // Skips answers whose tag is not the newest stored request, so an older, slower
                // search cannot overwrite newer results.
                if (tag != searchRequest) {
                    return;
                }
                // The list is cleared when the answer arrives, so a failed or unparsable response
                // leaves it empty and the empty image is shown.
                items.clear();
                if (isSuccess) {
                    Gson gson = new Gson();
                    // Maps the whole response body onto ProductData by field name; only its items
                    // are used here.
                    ProductData productData = gson.fromJson(response, ProductData.class);
                    if (productData != null) {
                        List<ProductData.ItemsBean> dataItems = productData.getItems();
                        if (dataItems != null) {
                            // Results are appended after the clear above.
                            for (int i = 0; i < dataItems.size(); i++) {
                                ProductData.ItemsBean itemsBean = dataItems.get(i);
                                items.add(itemsBean);
                            }
                        }
                    }
                }
                if (items != null) {
                    // Reached on failure too, with items already cleared, so a failed search shows
                    // the empty image.
                    updateResultView();
                }
            }
        });
    }

    private void updateResultView() {
        // Views are looked up on every call; rootView is inflated in createContentView before the
        // first request is sent.
        emptyImage = (ImageView) rootView.findViewById(R.id.iv_empty);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.mRVSearchPiFa);
        if (adapter == null) {
            // Bound to the field list itself, so later clears and appends in onResponse change
            // what this adapter holds.
            adapter = new SearchHotAdapter(R.layout.list_item_product_right, items);
            recyclerView.setAdapter(adapter);
        }

        // A new two-column GridLayoutManager replaces the previous one on every call.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The count check keeps the spacing decoration from being added again on each response,
        // which would stack the spacing.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new SpaceItemDecoration());
        }

        // No results hides the grid and shows the empty image; any results do the reverse.
        if (items != null && items.size() == 0) {
            emptyImage.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyImage.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }

        // The listener is replaced on each call; position indexes into items, the same list the
        // adapter shows.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (items != null) {
                    ProductData.ItemsBean itemsBean = items.get(position);

                    Intent intent = CommonFragmentActivity.createIntent(getActivity(), ShopingMallDetailFragment.class.getName());
                    // Only the product id is passed to the detail screen, under KEY_PRODUCT_ID.
                    intent.putExtra(ShopingMallDetailFragment.KEY_PRODUCT_ID, itemsBean.getProduct_id());
                    startActivity(intent);
                }
            }
        });
        adapter.l(5);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops a pending delayed search, so it cannot read searchEditText after the view is
        // destroyed.
        handler.removeCallbacks(searchRunnable);
    }

    @Override
    public void onRetry(int what) {
        // Rebuilds only the title bar; no new search is sent.
        initTitleBar();
    }

    /**
     * Binds one ProductData.ItemsBean to a list_item_product_right row: price, struck-through
     * original price, picture, hot badge and title.
     */
    private class SearchHotAdapter extends BaseQuickAdapter<ProductData.ItemsBean, BaseViewHolder> {


        public SearchHotAdapter(@LayoutRes int layoutResId, @Nullable List<ProductData.ItemsBean> items) {
            super(layoutResId, items);
        }

        @Override
        protected void convert(BaseViewHolder helper, ProductData.ItemsBean item) {
            TextView tbPriceView = (TextView) helper.getView(R.id.tv_productTbPrice);
            tbPriceView.getPaint().setAntiAlias(true);
            // setFlags replaces every paint flag, so anti-aliasing is set again alongside the
            // strike-through, overriding the setAntiAlias call above.
            tbPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            // A unit_price of 12.5 and a stamp_unit of set give the text ¥ 12.5/set.
            helper.setText(R.id.tv_productPrice, "¥ " + item.getUnit_price() + "/" + item.getStamp_unit());
            helper.setText(R.id.tv_productTbPrice, item.getOriginal_price());
            ImageLoader.loadImage(item.getImage(), (ImageView) helper.getView(R.id.iv_productPic), false);
            ImageView hotView = (ImageView) helper.getView(R.id.iv_hot);
            // The badge shows only for is_hot equal to 1; every other value hides it, which
            // matters because rows are reused.
            if (item.getIs_hot() == 1) {
                hotView.setVisibility(View.VISIBLE);
            } else {
                hotView.setVisibility(View.GONE);
            }
            int isPifa = item.getIs_pifa();
            // is_presell arrives as a String, so it is turned into a number before being compared
            // with 1.
            int isPreSell = Integer.parseInt(item.getIs_presell());
            // Whether each of is_pifa and is_presell equals 1 picks one of four title forms. For
            // example, is_pifa 1 with is_presell 0 gives the first label, a space, baike_id, a
            // space and title.
            if (isPifa == 1 && isPreSell == 1) {
                helper.setText(R.id.tv_productTitle, "批发 预售" + item.getBaike_id() + " " + item.getTitle());
            } else if (isPifa == 1 && isPreSell != 1) {
                helper.setText(R.id.tv_productTitle, "批发 " + item.getBaike_id() + " " + item.getTitle());
            } else if (isPifa != 1 && isPreSell == 1) {
                helper.setText(R.id.tv_productTitle, "预售 " + item.getBaike_id() + " " + item.getTitle());
            } else {
                helper.setText(R.id.tv_productTitle, item.getBaike_id() + " " + item.getTitle());
            }
        }
    }

}
