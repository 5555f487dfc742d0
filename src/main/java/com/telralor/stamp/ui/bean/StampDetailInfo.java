/*
 * Fills its public fields from a parsed JSON object in one call. parseStampDetailInfo copies each
 * string key through JsonUtils, so a missing key gives "" and not null, and it rebuilds the image
 * list from the images array. Fields start as "", so a screen can read them before any parse.
 */
package com.telralor.stamp.ui.bean;

import com.telralor.jiyou.chongnengbase.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The get_stamp_detail response: one stamp with its pictures.
 */
public class StampDetailInfo {
    public String thumbnail = "";
    public String title = "";
    public String publish_date = "";
    public String stamp_price = "";
    public String fares_amount = "";
    public String qty = "";
    public String printery = "";
    public String designer = "";
    public String specification = "";
    public String versions = "";
    public String tooth_hole = "";
    public String content = "";
    public String topic_topic_id = "";
    public String parent_id = "";
    public ArrayList<ImageInfoData> mImagesInfoDataLists = new ArrayList<>();

    public void parseStampDetailInfo(JSONObject json) {
        thumbnail = JsonUtils.getString(json, "thumbnail");
        title = JsonUtils.getString(json, "title");
        publish_date = JsonUtils.getString(json, "publish_date");
        stamp_price = JsonUtils.getString(json, "stamp_price");
        fares_amount = JsonUtils.getString(json, "fares_amount");
        qty = JsonUtils.getString(json, "qty");
        printery = JsonUtils.getString(json, "printery");
        designer = JsonUtils.getString(json, "designer");
        specification = JsonUtils.getString(json, "specification");
        versions = JsonUtils.getString(json, "versions");
        tooth_hole = JsonUtils.getString(json, "tooth_hole");
        content = JsonUtils.getString(json, "content");
        topic_topic_id = JsonUtils.getString(json, "topic_topic_id");
        parent_id = JsonUtils.getString(json, "parent_id");
        // Cleared first, so parsing a second time replaces the images instead of appending a
        // second copy.
        mImagesInfoDataLists.clear();
        JSONArray images = json.optJSONArray("images");
        // The images != null test sits in the loop condition, so a missing images key, or one that
        // is not an array, leaves the list empty.
        for (int i = 0; images != null && i < images.length(); i++) {
            JSONObject image = images.optJSONObject(i);
            ImageInfoData data = new ImageInfoData();
            // Each entry's title and fares go into imageTitle and imageFares, with "" for any
            // missing key; for example {"url":"a.png"} gives url "a.png" and "" for both others.
            data.url = JsonUtils.getString(image, "url");
            data.imageTitle = JsonUtils.getString(image, "title");
            data.imageFares = JsonUtils.getString(image, "fares");
            mImagesInfoDataLists.add(data);
        }
    }

    public static class ImageInfoData {
        public String url = "";
        public String imageTitle = "";
        public String imageFares = "";
    }
}
