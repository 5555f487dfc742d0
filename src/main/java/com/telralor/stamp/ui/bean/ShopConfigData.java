/*
 * Three nested levels mirror the JSON, each reached through a list named tabs. Gson fills the
 * private fields by name, so each field name must equal its JSON key. The getters only return the
 * fields, and a key absent from the JSON leaves its list or string null.
 */
package com.telralor.stamp.ui.bean;

import java.util.List;

/**
 * Gson model of json/store/store.json: groups, their categories and the categories' sub tabs.
 */
public class ShopConfigData {
    private List<TabsBeanXX> tabs;

    public List<TabsBeanXX> getTabs() {
        return tabs;
    }

    public static class TabsBeanXX {
        private List<TabsBeanX> tabs;

        public List<TabsBeanX> getTabs() {
            return tabs;
        }

        public static class TabsBeanX {
            private String category;
            private String title;
            private List<TabsBean> tabs;

            public String getCategory() {
                return category;
            }

            public String getTitle() {
                return title;
            }

            public List<TabsBean> getTabs() {
                return tabs;
            }

            public static class TabsBean {
                private String sub_category;
                /**
                 * An int, so a missing sub_tab_id reads as 0.
                 */
                private int sub_tab_id;
                private String title;

                public String getSub_category() {
                    return sub_category;
                }

                public int getSub_tab_id() {
                    return sub_tab_id;
                }

                public String getTitle() {
                    return title;
                }
            }
        }
    }
}
