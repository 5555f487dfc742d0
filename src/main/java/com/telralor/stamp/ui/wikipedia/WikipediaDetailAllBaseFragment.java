/*
 * Shows one stamp's detail screen in five tabs: basic info, an image banner, a seven-day price
 * chart and two related-stamp lists, each filled from its own server request. createContentView
 * reads the stamp id, title and stamp list from the launching intent, binds the views, then starts
 * the detail and market requests. The detail answer supplies the topic id and parent id that start
 * the two list requests. The list and chart callbacks drop any answer whose tag is not the latest
 * stored request. Previous and next buttons walk the intent's stamp list by pageIndex and repeat
 * the whole load for the chosen stamp, and the title bar's follow button sends an attention
 * request.
 */
package com.telralor.stamp.ui.wikipedia;

import android.content.Context;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telralor.jiyou.chongnengbase.JsonUtils;
import com.telralor.jiyou.chongnengbase.ToastUtil;
import com.telralor.stamp.R;
import com.telralor.stamp.account.UserSession;
import com.telralor.stamp.util.ImageLoader;
import com.telralor.stamp.net.ApiRequest;
import com.telralor.stamp.framework.CommonFragmentActivity;
import com.telralor.stamp.framework.DialogBuilder;
import com.telralor.stamp.framework.FragmentRoot;
import com.telralor.stamp.ui.attention.SearchHotStampFragment;
import com.telralor.stamp.ui.bean.RightModel;
import com.telralor.stamp.ui.bean.StampDetailInfo;
import com.telralor.stamp.ui.component.SpaceItemDecoration;
import com.telralor.stamp.ui.component.TabLayoutUtil;
import com.telralor.stamp.ui.component.WrapContentLinearLayoutManager;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the previous and next page buttons through onClick, and banner taps through
 * OnBannerClick. The fields below hold both the views and the data shared between the request
 * callbacks and the drawing code.
 */
public class WikipediaDetailAllBaseFragment extends FragmentRoot implements View.OnClickListener, OnBannerListener {
    /**
     * These values are the intent extra names callers must use when starting this screen; changing
     * one breaks the lookup in createContentView.
     */
    public static String KEY_STAMP_ID = "EncyclopediaAllBaseFragment_Key";
    public static String KEY_DATA_LIST = "EncyclopediaAllBaseFragment_KeyData";
    public static String KEY_TITLE  = "EncyclopediaAllBaseFragment_KeyTitle";
    public static String KEY_YEAR = "EncyclopediaAllBaseFragment_KeyYear";
    /**
     * The order of these titles gives the tab positions that onTabSelected switches on: 0 basic
     * info, 1 images, 2 price chart, 3 and 4 the two lists. Reordering them without changing that
     * listener shows the wrong view under a title.
     */
    private static final String[] TAB_TITLES = {"基本信息", "邮票欣赏", "价格行情", "所有相关", "所属系列"};
    private View rootView;

    private int currentPage = 0;
    private String title = "";
    private String year = "";
    private String stampId = "";
    private List<RightModel> stampList = null;
    /**
     * Index into stampList of the stamp being shown. It starts at 0 and is moved only by the page
     * buttons.
     */
    int pageIndex = 0;
    /**
     * With one stamp per page, the page number is pageIndex + 1 and the page count equals the list
     * size, as used by the page text and updateNavButtons.
     */
    int pageSize = 1;

    private ScrollView scrollView;
    private Banner banner;

    private LineChart lineChart;
    private StampDetailInfo stampDetail;
    /**
     * Set from the parsed detail and read by setupBanner. The banner's image URLs and captions
     * come from this list.
     */
    private ArrayList<StampDetailInfo.ImageInfoData> imageInfos = null;
    /**
     * Filled by the market callback and turned into chart entries and labels by updateChartData.
     * It is cleared when each market request starts, not when its answer arrives.
     */
    private ArrayList<ChartPoint> chartPoints = new ArrayList<ChartPoint>();
    /**
     * Rebuilt from chartPoints on each chart update. Index i of a point becomes its x value.
     */
    private ArrayList<Entry> chartEntries = new ArrayList<>();
    /**
     * Holds the day text for each x index. The x-axis formatter reads it at draw time, so it must
     * stay in step with chartEntries.
     */
    private ArrayList<String> dayLabels = new ArrayList<>();
    private ArrayList<Float> chartValues = new ArrayList<>();

    // TopicRecycler
    private RecyclerView topicRecycler;
    /**
     * The same list object is handed to every TopicAdapter, so clearing and refilling it here
     * changes what the adapter holds.
     */
    private List<RightModel> topicModels = new ArrayList<RightModel>();

    // SubCategoryRecycler
    private RecyclerView subRecycler;
    /**
     * Shared with SubCategoryAdapter in the same way as topicModels is with its adapter.
     */
    private List<SubCategoryItem> subCategories = new ArrayList<>();
    // The latest market, topic and sub-category requests; answers of earlier ones are dropped.
    private ApiRequest marketRequest;
    private ApiRequest topicRequest;
    private ApiRequest subRequest;

    // Page Navigation UI
    private Button prevButton;
    private Button nextButton;
    private TextView pageNumberText;

    // Detail Info UI
    private ImageView thumbnailView;
    private TextView titleView;
    private TextView dateView;
    private TextView priceView;
    private TextView faceValueView;
    private TextView publishNumView;
    private TextView printeryView;
    private TextView designerView;
    private TextView specificationView;
    private TextView versionsView;
    private TextView toothHoleView;
    private TextView contentView;

    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, because the framework adds the returned view to the
        // container itself.
        this.rootView = inflater.inflate(R.layout.fragment_wikipedia_detail_all_base, container, false);

        // Initialize View and Variables
        stampId = getActivity().getIntent().getStringExtra(KEY_STAMP_ID);
        title = getActivity().getIntent().getStringExtra(KEY_TITLE);
        year = getActivity().getIntent().getStringExtra(KEY_YEAR);
        stampList = getActivity().getIntent().getParcelableArrayListExtra(KEY_DATA_LIST);
        if(stampId != null){
            showAttentionMenu(title, stampId);
        }
        // setupTabs adds the tabs before it attaches its listener, so no selection callback fires
        // during setup while the view fields are still unset.
        setupTabs();
        bindViews();

        // Fetch data from remote server.
        if(stampId != null){
            // The detail and market requests run side by side. The topic and sub-category lists
            // start only from the detail callback, because they need ids that come from it.
            loadStampDetail(stampId);
            loadMarketData(stampId);
        }

        return rootView;
    }

    /**
     * Requests the stamps that share a topic, ordered by price, with start, step and direction
     * sent empty. Each call replaces topicRequest, which makes any earlier topic answer stale.
     */
    private void loadTopicStamps(String topicId) {
        final String url = String.format("%s/stamp/get_stamp_list_by_topic", ApiRequest.SERVER_URL);
        ApiRequest req = new ApiRequest(url, 0);
        req.addParam("start", "");
        req.addParam("step", "");
        req.addParam("orderBy", "price");
        req.addParam("direction", "");
        req.addParam("topic_id", topicId);

        // Stored before sending, so that when the answer arrives the callback can compare its tag
        // with the newest topic request.
        topicRequest = req;
        req.send(new ApiRequest.ResponseCallback() {
            @Override
            public boolean isValid() {
                // Ties the callback's validity to the fragment still being alive.
                return isFragmentAlive();
            }

            @Override
            public void onResponse(Object tag, String response, JSONObject data, boolean bSuccess) {
                if (tag != topicRequest) {
                    return;
                }
                // Cleared when the latest answer arrives, so a reload for another stamp never
                // mixes old and new topics.
                topicModels.clear();
                if (bSuccess) {
                    try {
                        // JSONObject.get throws JSONException when "items" is missing. The catch
                        // below then leaves the list empty, and the empty placeholder is shown.
                        JSONArray items = (JSONArray) data.get("items");
                        if (items != null && items.length() > 0) {
                            for (int i = 0; i < items.length(); i++) {
                                RightModel model = new RightModel();
                                JSONObject objItem = items.getJSONObject(i);
                                model.title = JsonUtils.getString(objItem, "title");
                                model.fares_amount = JsonUtils.getString(objItem, "fares_amount");
                                model.image = JsonUtils.getString(objItem, "image");
                                model.publish_date = JsonUtils.getString(objItem, "publish_date");
                                model.stamp_id = JsonUtils.getString(objItem,"stamp_id");
                                model.price = JsonUtils.getString(objItem, "price");
                                model.comment_qty = JsonUtils.getString(objItem, "comment_qty");
                                model.like_qty = JsonUtils.getString(objItem, "like_qty");
                                model.read_qty = JsonUtils.getString(objItem, "read_qty");
                                model.share_qty = JsonUtils.getString(objItem, "share_qty");
                                topicModels.add(model);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Show topic list
                showTopicList();
            }
        });
    }

    /**
     * Creates a new adapter and layout manager on every call. The spacing decoration is added only
     * the first time, because decorations stay on the RecyclerView across adapter swaps and a
     * second one would double the gaps.
     */
    private void showTopicList() {
        final TopicAdapter topicAdapter = new TopicAdapter(R.layout.list_item_right_topic, topicModels);
        topicRecycler.setAdapter(topicAdapter);
        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(getActivity());
        manager.setOrientation(RecyclerView.VERTICAL);
        topicRecycler.setLayoutManager(manager);
        if (topicRecycler.getItemDecorationCount() == 0) {
            topicRecycler.addItemDecoration(new SpaceItemDecoration());
        }

        // When no topics arrived, the adapter shows the rv_empty layout filling the list area. The
        // empty click listener makes the placeholder take taps without doing anything.
        if (topicModels != null && topicModels.size() == 0) {
            View empty = getActivity().getLayoutInflater().inflate(R.layout.rv_empty, null);
            empty.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            topicAdapter.setEmptyView(empty);
            empty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    /**
     * Clears the chart sources as soon as the request starts, then asks for the last seven days of
     * market values for the stamp. Each call replaces marketRequest, which makes any earlier
     * answer stale.
     */
    private void loadMarketData(String stampId) {
        chartPoints.clear();
        dayLabels.clear();
        chartValues.clear();

        // Constructs the URL for request data.
        String url = String.format("%s/market/last_seven_days_stamp_market", ApiRequest.SERVER_URL);
        ApiRequest req = new ApiRequest(url, 0);
        req.addParam("stamp_id", stampId);

        marketRequest = req;
        req.send(new ApiRequest.ResponseCallback() {
            @Override
            public boolean isValid() {
                return isFragmentAlive();
            }

            @Override
            public void onResponse(Object tag, String response, JSONObject data, boolean bSuccess) {
                // Drops answers to older market requests, so paging quickly between stamps cannot
                // draw a previous stamp's prices.
                if (tag != marketRequest) {
                    return;
                }
                if (bSuccess) {
                    // Unpack data into chart points.
                    JsonUtils.getString(data, "prefix");
                    try {
                        // A missing "items" key throws JSONException here. The catch leaves
                        // chartPoints empty, and the empty-chart branch below is taken.
                        JSONArray items = (JSONArray) data.get("items");
                        if (items != null && items.length() > 0) {
                            for (int i = 0; i < items.length(); i++) {
                                ChartPoint point = new ChartPoint();
                                JSONObject objItem = items.getJSONObject(i);
                                point.value = JsonUtils.getFloat(objItem, "value");
                                point.day = JsonUtils.getString(objItem, "cday");
                                chartPoints.add(point);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Show chart
                    if(chartPoints != null && chartPoints.size() > 0) {
                        setupChart(lineChart);
                    }else{
                        // Make empty chart.
                        lineChart.clear();
                        lineChart.notifyDataSetChanged();
                        lineChart.setNoDataText("暂无最近七天数据~~~");
                        lineChart.setNoDataTextColor(Color.parseColor("#FF666666"));
                        lineChart.invalidate();
                    }
                } else {
                    // Make empty chart.
                    lineChart.clear();
                    lineChart.notifyDataSetChanged();
                    lineChart.setNoDataText("暂无最近七天数据~~~");
                    lineChart.setNoDataTextColor(Color.parseColor("#FF666666"));
                    lineChart.invalidate();
                }
            }
        });
    }

    /**
     * Runs on every non-empty market answer, so each setting here is applied again each time. The
     * data is added in updateChartData before the animation starts.
     */
    private void setupChart(LineChart chart) {

        chart.setDrawGridBackground(false);
        // no description text
        chart.getDescription().setEnabled(false);
        // enable touch gestures
        chart.setTouchEnabled(true);

        chart.setDragEnabled(true);
        // Dragging is kept, but scaling is turned off.
        chart.setScaleEnabled(false);
        // if disabled, scaling can be done on x- and y-axis separately
        chart.setPinchZoom(true);

        // Setup x-axis
        XAxis xAxis = chart.getXAxis();
        xAxis.b(true);
        xAxis.a(false);
        xAxis.d(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.l(10f);
        xAxis.d(0f);
        xAxis.e(0xff000000);
        xAxis.setLabelCount(6);
        xAxis.h(false);
        xAxis.b(Color.parseColor("#F4F4F8"));
        xAxis.a(0.5f);
        // Grid lines are dashed as 10 units drawn and 10 left blank, with phase 0.
        xAxis.enableGridDashedLine(10f, 10f, 0.0f);

        // Setup x-axis's formatter.
        // Parse float to chart's date label
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                int index = (int)value;
                int size = dayLabels.size();
                if(size > 0) {
                    if(index >= 0 && index < size) {
                        return dayLabels.get((int) value);
                    }else{
                        return "";
                    }
                }
                return "";
            }
        });

        // Setup y-axis
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.removeAllLimitLines();

        leftAxis.enableGridDashedLine(10f, 10f, 0.0f);

        leftAxis.setDrawZeroLine(false);
        leftAxis.setDrawLimitLinesBehindData(true);
        YAxis rightAxis = chart.getAxisRight();
        // Only the left axis shows values.
        rightAxis.setEnabled(false);

        // add data
        updateChartData(chart);

        // Animation
        chart.animateX(500);

        // Setup line chart's legend.
        Legend legend = chart.getLegend();
        legend.setForm(Legend.LegendForm.LINE);
        // The set's label "DataSet 1" never shows, because the legend is turned off here.
        legend.setEnabled(false);

        chart.invalidate();
    }

    /**
     * Rebuilds the entries and labels from chartPoints in order, so x index i and dayLabels[i]
     * describe the same day. For example, points with values 12.5 and 13.0 become entries (0,
     * 12.5) and (1, 13.0), with labels at indices 0 and 1.
     */
    private void updateChartData(LineChart chart) {
        chartEntries.clear();
        dayLabels.clear();
        for(int i = 0; i < chartPoints.size(); i++){
            ChartPoint point = chartPoints.get(i);
            float value = point.value;
            String day = point.day;
            dayLabels.add(day);
            // Each entry carries the load_logo drawable, but a newly built set has icon drawing
            // turned off below.
            Entry entry = new Entry(i, value, getResources().getDrawable(R.drawable.load_logo));
            chartEntries.add(entry);
        }

        // When the chart already holds a data set, only its entries are swapped and it keeps its
        // earlier styling. notifyDataChanged on the data and notifyDataSetChanged on the chart
        // recompute the value ranges and axes for the new entries.
        if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
            // Set data to chart.
            LineDataSet set1 = (LineDataSet) chart.getData().getDataSetByIndex(0);
            set1.setValues(chartEntries);
            chart.getData().notifyDataChanged();

            chart.notifyDataSetChanged();
        } else {
            // This branch runs on the first draw and after lineChart.clear, when the chart holds
            // no data, so all styling of the set lives here.
            LineDataSet set1 = new LineDataSet(chartEntries, "DataSet 1");
            set1.setDrawIcons(false);
            set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            set1.g(Color.parseColor("#0A674A"));
            set1.b(Color.parseColor("#0A674A"));
            set1.d(Color.parseColor("#FF475F"));

            set1.a(false);
            set1.e(true);
            set1.h(Color.parseColor("#0A674A"));

            set1.setLineWidth(1f);
            set1.setCircleRadius(3f);
            set1.k(0.5f);
            // The highlight line is dashed as 10 units drawn and 5 blank.
            set1.enableDashedHighlightLine(10f, 5f, 0.0f);
            set1.setValueTextSize(10f);
            set1.g(true);

            // create a dashed line
            set1.enableDashedLine(10f, 5f, 0.0f);
            set1.setDrawCircleHole(false);
            set1.setValueTextSize(9f);
            set1.setFormLineWidth(1f);
            // The dash pattern {10, 5} with phase 0 matches the dashed line set just above.
            set1.setFormLineDashEffect(new DashPathEffect(new float[]{10, 5}, 0f));

            set1.setFormSize(12f);

            set1.setDrawFilled(true);

            if (Utils.getSDKInt() >= 18) {
                // fill drawable only supported on api level 18 and above
                Drawable drawable = ContextCompat.getDrawable(getActivity(), R.color.select_lv_light);
                set1.setFillDrawable(drawable);
            } else {
                set1.setFillColor(Color.BLACK);
            }
            List<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
            dataSets.add(set1);
            LineData data = new LineData(dataSets);
            chart.setData(data);
        }
    }

    /**
     * Loads the full detail of one stamp, fills the basic-info views, rebuilds the banner and then
     * starts both related lists. Unlike the other loaders, its callback does not compare the tag
     * with a stored request.
     */
    private void loadStampDetail(String stamp_id) {
        // The loading indicator stays up until the end of the callback, which hides it after both
        // success and failure.
        showLoading(true, false);

        // Construct request url
        final String url = String.format("%s/stamp/get_stamp_detail", ApiRequest.SERVER_URL);
        ApiRequest req = new ApiRequest(url, 0);
        // Get user information.
        String sid = UserSession.getInstance().getAccount().getSid();
        req.addParam("sid", sid);
        // Get stamp id.
        req.addParam("stamp_id", stamp_id);

        // response process
        req.send(new ApiRequest.ResponseCallback() {
            @Override
            public boolean isValid() {
                return isFragmentAlive();
            }

            @Override
            public void onResponse(Object tag, String response, JSONObject data, boolean bSuccess) {
                if (bSuccess) {
                    // Guards against both a missing object and JSON's explicit null value before
                    // parsing.
                    if(data != null && data != JSONObject.NULL) {
                        // Parse stamp detail.
                        stampDetail = new StampDetailInfo();
                        stampDetail.parseStampDetailInfo(data);

                        imageInfos = stampDetail.mImagesInfoDataLists;
                    }

                    // Fill title section.
                    ImageLoader.loadImage(stampDetail.thumbnail, thumbnailView, true);
                    titleView.setText(stampDetail.title);
                    dateView.setText(stampDetail.publish_date);

                    priceView.setText(stampDetail.stamp_price);
                    faceValueView.setText(stampDetail.fares_amount);
                    publishNumView.setText(stampDetail.qty);

                    // Fill content section.
                    printeryView.setText(stampDetail.printery);             // 印刷厂
                    designerView.setText(stampDetail.designer);             //  设计者
                    specificationView.setText(stampDetail.specification);   //  规格
                    versionsView.setText(stampDetail.versions);             //  版式
                    toothHoleView.setText(stampDetail.tooth_hole);          //  齿孔
                    contentView.setText(stampDetail.content);               // 说明内容

                }

                // setup Banner.
                setupBanner();
                // Still null when the first request failed; there are no related lists to load.
                if (stampDetail != null) {
                    // Both list requests need ids carried in the detail: the topic id for one and
                    // the parent id for the other.
                    loadTopicStamps(stampDetail.topic_topic_id);
                    loadSubCategories(stampDetail.parent_id);
                }

                // Hide loading.
                showLoading(false, false);
            }
        });
    }

    /**
     * Cleared when the latest answer arrives; like the topic list, the result is shown even when
     * the request fails, giving the empty placeholder.
     */
    private void loadSubCategories(String parent_id) {
        // Each call replaces subRequest, so only the newest sub-category answer is applied.
        final String url1 = String.format("%s/stamp/get_stamp_sub_category_list", ApiRequest.SERVER_URL);
        ApiRequest req1 = new ApiRequest(url1, 0);
        req1.addParam("parent_id", parent_id);
        subRequest = req1;
        req1.send(new ApiRequest.ResponseCallback() {
            @Override
            public boolean isValid() {
                return isFragmentAlive();
            }

            @Override
            public void onResponse(Object tag, String response, JSONObject data, boolean bSuccess) {
                if (tag != subRequest) {
                    return;
                }
                subCategories.clear();
                if (bSuccess) {
                    try {
                        // As in the topic loader, a missing "items" key ends in an empty list and
                        // the placeholder.
                        JSONArray items = (JSONArray) data.get("items");
                        if (items != null && items.length() > 0) {
                            for (int i = 0; i < items.length(); i++) {
                                SubCategoryItem model = new SubCategoryItem();
                                JSONObject objItem = items.getJSONObject(i);
                                model.title = JsonUtils.getString(objItem, "title");
                                model.publishDate = JsonUtils.getString(objItem, "publish_date");
                                model.image = JsonUtils.getString(objItem, "image");
                                model.price = JsonUtils.getString(objItem, "price");
                                model.stampId = JsonUtils.getString(objItem, "stamp_id");
                                model.parentId = JsonUtils.getString(objItem, "parent_id");
                                model.faresAmount = JsonUtils.getString(objItem, "fares_amount");

                                subCategories.add(model);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Show sub category list
                showSubCategoryList();
            }
        });
    }

    /**
     * Built the same way as showTopicList: it reuses the topic row layout, sets a new adapter on
     * each call, adds the spacing decoration only once, and shows the empty placeholder when the
     * list is empty.
     */
    private void showSubCategoryList() {
        final SubCategoryAdapter topicAdapter = new SubCategoryAdapter(R.layout.list_item_right_topic, subCategories);
        subRecycler.setAdapter(topicAdapter);
        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(getActivity());
        manager.setOrientation(RecyclerView.VERTICAL);
        subRecycler.setLayoutManager(manager);
        if (subRecycler.getItemDecorationCount() == 0) {
            subRecycler.addItemDecoration(new SpaceItemDecoration());
        }

        if (subCategories != null && subCategories.size() == 0) {
            View empty = getActivity().getLayoutInflater().inflate(R.layout.rv_empty, null);
            empty.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            topicAdapter.setEmptyView(empty);
            empty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }



    /**
     * Builds two parallel lists with one URL and one caption per image at the same index. Each
     * caption joins the image title and fares with a space, so the title "Title" with the fares
     * "80" gives "Title 80". No images gives an empty banner.
     */
    private void setupBanner() {
        //设置图片加载器
        banner.setImageLoader(new BannerImageLoader());
        //设置图片网址或地址的集合
        ArrayList<String> images = new ArrayList<String>();
        ArrayList<String> titles = new ArrayList<String>();
        if(imageInfos != null) {
            for(int i = 0; i < imageInfos.size(); i++) {
                StampDetailInfo.ImageInfoData imageData = imageInfos.get(i);
                String url = imageData.url;
                String imageTitle = imageData.imageTitle;
                String imageFares = imageData.imageFares;

                images.add(url);
                titles.add(imageTitle + " " + imageFares);
            }
        }
        banner.setImages(images);
        banner.setBannerTitles(titles);
        banner.d(3);
        banner.b(7);
        banner.a(com.youth.banner.d.g);
        // Slides advance every 3000 ms with autoplay on.
        banner.setDelayTime(3000);
        banner.isAutoPlay(true);
        banner.setOnBannerListener(this);
        // start comes after all the settings above, so the banner plays with them applied.
        banner.start();
    }

    @Override
    public void OnBannerClick(int position) {
    }

    /**
     * Must run before any response arrives, since every callback writes into these views;
     * createContentView calls it before starting requests.
     */
    private void bindViews() {
        // Every view the callbacks and tab listener write to is looked up once here from rootView.
        scrollView = (ScrollView) rootView.findViewById(R.id.sv_detailInfo);
        banner = (Banner) rootView.findViewById(R.id.banner);
        lineChart = (LineChart)rootView.findViewById(R.id.mLineChart);
        topicRecycler = (RecyclerView) rootView.findViewById(R.id.mRvTopicView);
        subRecycler = (RecyclerView) rootView.findViewById(R.id.mRvSubView);

        pageNumberText = (TextView)rootView.findViewById(R.id.tv_num);
        prevButton = (Button)rootView.findViewById(R.id.pre_pager);
        nextButton = (Button)rootView.findViewById(R.id.nex_pager);
        // Both page buttons go to this fragment's onClick, which tells them apart by view id.
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        thumbnailView = (ImageView)rootView.findViewById(R.id.iv_thumbnail);
        titleView = (TextView)rootView.findViewById(R.id.tv_title);
        dateView = (TextView)rootView.findViewById(R.id.tv_date);
        priceView = (TextView)rootView.findViewById(R.id.tv_valuationPrice);
        faceValueView = (TextView)rootView.findViewById(R.id.tv_faceValue);
        publishNumView = (TextView)rootView.findViewById(R.id.tv_publishNum);

        printeryView = (TextView)rootView.findViewById(R.id.tv_printManufacture);
        designerView = (TextView)rootView.findViewById(R.id.tv_designer);
        specificationView = (TextView)rootView.findViewById(R.id.tv_specification);
        versionsView = (TextView)rootView.findViewById(R.id.tv_versions);
        toothHoleView = (TextView)rootView.findViewById(R.id.tv_toothHole);
        contentView = (TextView)rootView.findViewById(R.id.tv_content);
    }

    /**
     * Builds the five tabs from TAB_TITLES in order and shows the view for whichever tab is
     * selected.
     */
    private void setupTabs() {
        TabLayout tabLayout = (TabLayout)rootView.findViewById(R.id.tabLayouts);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Removes any tabs already present, so only the five below exist and their positions match
        // the listener.
        tabLayout.removeAllTabs();
        for (int i = 0; i < TAB_TITLES.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(TAB_TITLES[i]));
        }

        TabLayoutUtil.setIndicator(tabLayout);
        // Each position makes exactly one of the five content views visible and hides the rest.
        // Position 3 shows the sub-category list, and position 4, or any higher position, shows
        // the topic list.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                if(position == 0) {
                    // Basic info
                    scrollView.setVisibility(View.VISIBLE);
                    banner.setVisibility(View.GONE);
                    lineChart.setVisibility(View.GONE);
                    topicRecycler.setVisibility(View.GONE);
                    subRecycler.setVisibility(View.GONE);
                }else if(position == 1) {
                    // Appreciation
                    scrollView.setVisibility(View.GONE);
                    lineChart.setVisibility(View.GONE);
                    banner.setVisibility(View.VISIBLE);
                    topicRecycler.setVisibility(View.GONE);
                    subRecycler.setVisibility(View.GONE);
                }else if(position == 2) {
                    // Price
                    scrollView.setVisibility(View.GONE);
                    banner.setVisibility(View.GONE);
                    lineChart.setVisibility(View.VISIBLE);
                    topicRecycler.setVisibility(View.GONE);
                    subRecycler.setVisibility(View.GONE);
                }else if(position == 3) {
                    // All related
                    scrollView.setVisibility(View.GONE);
                    banner.setVisibility(View.GONE);
                    lineChart.setVisibility(View.GONE);
                    subRecycler.setVisibility(View.VISIBLE);
                    topicRecycler.setVisibility(View.GONE);
                } else {
                    // Series
                    scrollView.setVisibility(View.GONE);
                    banner.setVisibility(View.GONE);
                    lineChart.setVisibility(View.GONE);
                    subRecycler.setVisibility(View.GONE);
                    topicRecycler.setVisibility(View.VISIBLE);
                }
            }

            public void onTabUnselected(TabLayout.Tab tab) {
            }

            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Chooses the direction by the id of the tapped button. Any other id does nothing.
        switch (v.getId()) {
            case R.id.pre_pager:
                showPreviousStamp();
                break;
            case R.id.nex_pager:
                showNextStamp();
                break;
        }
    }

    /**
     * The index moves, and the stamp is loaded, only if a next stamp is inside the list. Detail,
     * market data and the title menu are all reloaded for the new stamp.
     */
    private void showNextStamp() {
        if(stampList != null && pageIndex + 1 < stampList.size()) {
            pageIndex++;
            // Update stampID.
            RightModel model = stampList.get(pageIndex);
            String stid = model.stamp_id;
            String title = model.title;
            // Reload.
            loadStampDetail(stid);
            loadMarketData(stid);
            showAttentionMenu(title, stid);
            // Sets the page text. For example, pageIndex 2 in a list of 5 with pageSize 1 gives
            // "3/5".
            pageNumberText.setText(pageIndex + 1 + "/" + (int) Math.ceil((double) (stampList.size()) / pageSize));
            updateNavButtons();
        }
    }

    /**
     * Decrements the index first, updates the buttons, then loads only when the new index is not
     * negative. For example, from pageIndex 1 it moves to 0, turns the previous button off, and
     * loads the first stamp in the list.
     */
    private void showPreviousStamp() {
        pageIndex--;
        updateNavButtons();
        if(pageIndex >= 0 && stampList != null) {
            // Update stampID.
            RightModel model = stampList.get(pageIndex);
            String stid = model.stamp_id;
            String title = model.title;
            // Reload.
            loadStampDetail(stid);
            loadMarketData(stid);
            showAttentionMenu(title, stid);
            pageNumberText.setText(pageIndex + 1 + "/" + (int) Math.ceil((double) (stampList.size()) / pageSize));
        }
    }

    /**
     * Turns the previous button on only above index 0. The next button is on only while more than
     * one page's worth of stamps remains from the current index. For example, with 5 stamps, index
     * 3 leaves 5 - 3 = 2, which is more than 1, so next is on; index 4 leaves 1, so next is off. A
     * null list turns next off.
     */
    private void updateNavButtons() {
        if(pageIndex <= 0) {
            prevButton.setEnabled(false);
        }else{
            prevButton.setEnabled(true);
        }

        if(stampList == null || stampList.size() - pageIndex*pageSize <= pageSize) {
            nextButton.setEnabled(false);
        }else{
            nextButton.setEnabled(true);
        }
    }

    /**
     * Sets up the title bar with the stamp title, a back button and a follow button. Because
     * stampId is captured as final, each call's popup acts on the stamp it was built for.
     */
    private void showAttentionMenu(String title, final String stampId) {
        DialogBuilder builder = new DialogBuilder(getActivity());
        builder.setTitle(title);
        builder.showBackButton();
        builder.setVisible(true);
        builder.setRightButton("关注", new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                //创建弹出式菜单对象（最低版本11）
                PopupMenu popup = new PopupMenu(getActivity(), v);//第二个参数是绑定的那个view
                //获取菜单填充器
                MenuInflater inflater = popup.getMenuInflater();
                //填充菜单
                inflater.inflate(R.menu.attention, popup.getMenu());

                // Add menu item listener.
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Each of the four menu items sends its own type number, 1 to 4, for the
                        // same stamp.
                        switch (item.getItemId()) {
                            case R.id.attention1:
                                addAttention(stampId, 1);
                                break;
                            case R.id.attention2:
                                addAttention(stampId, 2);
                                break;
                            case R.id.attention3:
                                addAttention(stampId, 3);
                                break;
                            case R.id.attention4:
                                addAttention(stampId, 4);
                                break;
                            default:
                                break;
                        }
                        // Returning false reports the menu click as not consumed.
                        return false;
                    }
                });

                popup.show();//这一行代码不要忘记了
            }
        });
    }


    /**
     * Sends one follow request for the stamp with the chosen type and the session id, then shows a
     * toast built from the answer. It passes "添加成功" to ApiRequest.getMessage on success and "未知错误"
     * on failure.
     */
    private void addAttention(String stampId, int type) {
        // Construct request url
        final String attention_url = String.format("%s/attention/add_attention", ApiRequest.SERVER_URL);
        ApiRequest request = new ApiRequest(attention_url, 1);
        // Get user information.
        String sid = UserSession.getInstance().getAccount().getSid();
        request.addParam("sid", sid);
        request.addParam("stamp_id", stampId);
        // The type travels as text, so 3 becomes "3".
        String type_str = "" + type;
        request.addParam("type", type_str);
        request.send(new ApiRequest.ResponseCallback() {
            public boolean isValid() {
                return WikipediaDetailAllBaseFragment.this.isFragmentAlive();
            }

            public void onResponse(Object tag, String response, JSONObject data, boolean bSuccess) {
                if (bSuccess) {
                    String msg = ApiRequest.getMessage(data, response, "添加成功");
                    ToastUtil.show(getActivity(), msg);
                } else {
                    String msg = ApiRequest.getMessage(data, response, "未知错误");
                    ToastUtil.show(getActivity(), msg);
                }
            }
        });
    }

    @Override
    public void b(int i) {
    }

    /**
     * Adapts the banner library's loader to the app's ImageLoader. The cast to String holds
     * because setupBanner passes only URL strings as images.
     */
    class BannerImageLoader extends com.youth.banner.loader.ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            ImageLoader.loadImage((String)path, imageView,  true);
        }
    }

    /**
     * One market value with its day label, filled from the "value" and "cday" keys of each item.
     */
    private class ChartPoint {
        private float value;
        private String day = "";
    }

    /**
     * One row of the sub-category list, filled from the answer's item keys. Each field defaults to
     * an empty string.
     */
    private class SubCategoryItem {
        private String faresAmount = "";
        private String image = "";
        private String title = "";
        private String price = "";
        private String publishDate = "";
        private String parentId = "";
        private String stampId = "";
    }
    /**
     * Fills a topic row with the image, title, face value, estimated price and date. Every row's
     * buy button opens the same SearchHotStampFragment, without passing the row's stamp.
     */
    class TopicAdapter extends BaseQuickAdapter<RightModel, BaseViewHolder> {
        public TopicAdapter(@LayoutRes int layoutResId, @Nullable List<RightModel> data) {
            super(layoutResId, data);
        }
        @Override
        protected void convert(BaseViewHolder helper, RightModel item) {
            ImageLoader.loadImage(item.image, (ImageView)helper.getView(R.id.iv_pic), true);
            helper.setText(R.id.tv_topicTitle, item.title);
            helper.setText(R.id.tv_topicFacePrice, "邮票面值："+item.fares_amount);
            helper.setText(R.id.tv_topicPrice, "市场估价：" + item.price);
            helper.setText(R.id.tv_topicDate, item.publish_date);
            helper.getView(R.id.tv_buy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonFragmentActivity.startFragment(getActivity(), SearchHotStampFragment.class.getName());
                }
            });
        }
    }
    /**
     * Fills sub-category rows into the same row layout and view ids as TopicAdapter, and its buy
     * button opens the same search screen.
     */
    class SubCategoryAdapter extends BaseQuickAdapter<SubCategoryItem, BaseViewHolder> {
        public SubCategoryAdapter(@LayoutRes int layoutResId, @Nullable List<SubCategoryItem> data) {
            super(layoutResId, data);
        }
        @Override
        protected void convert(BaseViewHolder helper, SubCategoryItem item) {
            ImageLoader.loadImage(item.image, (ImageView)helper.getView(R.id.iv_pic), true);
            helper.setText(R.id.tv_topicTitle, item.title);
            helper.setText(R.id.tv_topicFacePrice, "邮票面值："+item.faresAmount);
            helper.setText(R.id.tv_topicPrice, "市场估价：" + item.price);
            helper.setText(R.id.tv_topicDate, item.publishDate);
            helper.getView(R.id.tv_buy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonFragmentActivity.startFragment(getActivity(), SearchHotStampFragment.class.getName());
                }
            });
        }
    }
}
