/*
 * Gson fills last_start and the items list by field name, so renaming a field breaks its mapping.
 * A response with no items key leaves getItems returning null.
 */
package com.telralor.stamp.ui.bean;

import java.util.List;

/**
 * Gson model of the get_souvenir_list response; field names are the JSON keys.
 */
public class SouvenirCoinData {
    /**
     * Handed back by getLast_start as the server's string, with no parsing here.
     */
    private String last_start;
    private List<ItemsBean> items;

    public String getLast_start() {
        return last_start;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean {
        private String title;
        private String publish_date;
        private String price;
        private String fares_amount;
        private String image;
        private String svno;

        public String getTitle() {
            return title;
        }

        public String getPublish_date() {
            return publish_date;
        }

        public String getPrice() {
            return price;
        }

        public String getFares_amount() {
            return fares_amount;
        }

        public String getImage() {
            return image;
        }

        public String getSvno() {
            return svno;
        }
    }
}
