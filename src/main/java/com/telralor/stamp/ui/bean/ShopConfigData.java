package com.telralor.stamp.ui.bean;

import com.google.gson.annotations.SerializedName;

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
        private String group_id;
        private String title;
        private List<TabsBeanX> tabs;

        public String getGroup_id() {
            return group_id;
        }

        public String getTitle() {
            return title;
        }

        public List<TabsBeanX> getTabs() {
            return tabs;
        }

        public static class TabsBeanX {
            private String category;
            private String tab_id;
            private String title;
            @SerializedName("class")
            private String classX;
            private List<TabsBean> tabs;

            public String getCategory() {
                return category;
            }

            public String getTab_id() {
                return tab_id;
            }

            public String getTitle() {
                return title;
            }

            public String getClassX() {
                return classX;
            }

            public List<TabsBean> getTabs() {
                return tabs;
            }

            public static class TabsBean {
                private String sub_category;
                private int sub_tab_id;
                private String title;
                @SerializedName("class")
                private String classX;
                private int is_home;
                private List<ShowYearListBean> show_year_list;

                public String getSub_category() {
                    return sub_category;
                }

                public int getSub_tab_id() {
                    return sub_tab_id;
                }

                public String getTitle() {
                    return title;
                }

                public String getClassX() {
                    return classX;
                }

                public int getIs_home() {
                    return is_home;
                }

                public List<ShowYearListBean> getShow_year_list() {
                    return show_year_list;
                }

                public static class ShowYearListBean {
                }
            }
        }
    }
}
