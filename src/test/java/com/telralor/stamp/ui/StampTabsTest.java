/*
 * Tests the store screens: the main tab, with its notice flipper, banner, category tabs, sub-tab
 * indicator and year filter; the types tab; and the retail tabs. open() launches a fragment by
 * name and waits until its grid has at least 6 rows. The helpers read tab titles and sub-tab
 * titles, and select a category and then settle. Several tests select a tab without settling and
 * then another one, to check that only the last selection's data is shown.
 */
package com.telralor.stamp.ui;

import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.telralor.stamp.R;
import com.telralor.stamp.TestSupport;
import com.telralor.stamp.framework.CommonFragmentActivity;
import com.telralor.stamp.ui.attention.SearchHotStampFragment;
import com.telralor.stamp.ui.shopping.ShopingMallDetailFragment;
import com.telralor.stamp.ui.simulationofcoin.simulationtypes.StampFoundTypesFragment;
import com.telralor.stamp.ui.simulationofcoin.simulationtypes.StampMainTabFragment;
import com.telralor.stamp.ui.simulationofcoin.simulationtypes.StampRetailFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The store screens built from json/store/store.json: the main tab, the types tab and the retail
 * tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class StampTabsTest {

    /**
     * Set by open() or directly in the retail test; view() reads from it.
     */
    private CommonFragmentActivity activity;

    /**
     * An unchecked cast: the type the caller assigns to decides the view class, so a wrong id
     * fails at that assignment.
     */
    private <T extends View> T view(int id) {
        return (T) activity.findViewById(id);
    }

    private CommonFragmentActivity open(Class<?> fragment) {
        activity = TestSupport.launch(fragment.getName());
        final RecyclerView grid = view(R.id.mRvTopic);
        // The null check covers a screen whose layout has no mRvTopic, so the wait ends without
        // rows.
        TestSupport.waitFor(() -> grid == null || TestSupport.count(grid) >= 6);
        TestSupport.settle();
        return activity;
    }

    private List<String> tabTitles(TabLayout tabs) {
        String[] titles = new String[tabs.getTabCount()];
        for (int i = 0; i < titles.length; i++) {
            // String.valueOf turns a tab with no text into the string null instead of throwing.
            titles[i] = String.valueOf(tabs.getTabAt(i).getText());
        }
        return Arrays.asList(titles);
    }

    private String indicatorTitle(int index) {
        // Sub-tabs are children of the indicator, and each holds its title in item_normal_title.
        ViewGroup indicator = view(R.id.tab_indicator);
        return ((TextView) indicator.getChildAt(index).findViewById(R.id.item_normal_title)).getText().toString();
    }

    private void selectTab(int index) {
        ((TabLayout) view(R.id.tabLayouts)).getTabAt(index).select();
        TestSupport.settle();
    }

    @Test
    public void mainTabShowsNoticesBannerTabsAndProducts() {
        open(StampMainTabFragment.class);
        assertEquals(3, ((ViewFlipper) view(R.id.flipper)).getChildCount());
        assertEquals(Arrays.asList("全部", "生肖", "纪特", "年册"), tabTitles((TabLayout) view(R.id.tabLayouts)));
        assertEquals("热门", indicatorTitle(2));

        // The banner's tap opens product 10010.
        view(R.id.banner).performClick();
        assertEquals("10010", shadowOf(activity).getNextStartedActivity().getStringExtra(ShopingMallDetailFragment.KEY_PRODUCT_ID));
        // Tapping the search box starts the search screen as a new host activity, instead of
        // accepting text here.
        view(R.id.mEtSearchStamp).performClick();
        assertEquals(SearchHotStampFragment.class.getName(),
                shadowOf(activity).getNextStartedActivity().getStringExtra(CommonFragmentActivity.EXTRA_FRAGMENT));
    }

    @Test
    public void mainTabCategoryAndSubTabFilterTheGrid() {
        open(StampMainTabFragment.class);
        // Category 2 shows its own sub-tabs, the fourth of which is 小型张.
        selectTab(2);
        assertEquals("小型张", indicatorTitle(3));
        RecyclerView grid = view(R.id.mRvTopic);
        assertEquals("2015-20 中国人民抗日战争暨世界反法西斯战争胜利70周年", TestSupport.titles(grid).get(0));

        ((ViewGroup) view(R.id.tab_indicator)).getChildAt(3).performClick();
        TestSupport.settle();
        // The fourth sub-tab narrows the grid to exactly these three titles.
        assertEquals(Arrays.asList("2015-12 海上丝绸之路 小型张", "2017-8 千里江山图 小型张", "2020-19 国家宝藏 小型张"),
                TestSupport.titles(grid));

        // 纪特's fifth sub-tab, then 年册, which has four: its first sub-tab's products.
        ((ViewGroup) view(R.id.tab_indicator)).getChildAt(4).performClick();
        // Moving from a category on its fifth sub-tab to one with only four sub-tabs must still
        // load the first sub-tab's products.
        selectTab(3);
        assertEquals("2016年 邮票年册", TestSupport.titles(grid).get(0));

        // A tab picked while the previous one still loads is the one shown.
        ((TabLayout) view(R.id.tabLayouts)).getTabAt(1).select();
        // Tab 1 was selected without settling, so its request is still pending when tab 3 is
        // chosen.
        selectTab(3);
        // Four sub-tabs shows that the indicator was rebuilt for tab 3 and not for tab 1.
        assertEquals(4, ((ViewGroup) view(R.id.tab_indicator)).getChildCount());
        assertEquals("2016年 邮票年册", TestSupport.titles(grid).get(0));
    }

    @Test
    public void mainTabYearFilterReloadsTheGrid() {
        open(StampMainTabFragment.class);
        view(R.id.iv_selectDate).performClick();
        // The date icon opens a dialog, which is then confirmed with its default choice.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TestSupport.clickIn(dialog.getWindow().getDecorView(), "确定");
        // Confirming closes the dialog and reloads the grid for the chosen year.
        assertTrue(!dialog.isShowing());
        RecyclerView grid = view(R.id.mRvTopic);
        List<String> titles = TestSupport.titles(grid);
        assertTrue(titles.size() > 0);
        // Every title, not just the first, must belong to the chosen year.
        for (String title : titles) {
            assertTrue(title, title.startsWith("2020"));
        }

        // Loading more and refreshing keep the year.
        NestedScrollView scroll = (NestedScrollView) grid.getParent().getParent();
        // The grid sits two levels inside a NestedScrollView, so scrolling that view to its
        // child's full height reaches the bottom.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        TestSupport.pull(view(R.id.materialRefreshLayout), false);
        // Load-more under the year filter adds one product, bringing the grid to 7 with the new
        // one last.
        assertEquals(7, TestSupport.count(grid));
        assertEquals("第五套人民币 2020版 5元", TestSupport.titles(grid).get(6));
        scroll.scrollTo(0, 0);
        TestSupport.pull(view(R.id.materialRefreshLayout), true);
        // Refreshing drops the loaded page and restores exactly the filtered list from before.
        assertEquals(titles, TestSupport.titles(grid));
    }

    @Test
    public void mainTabRefreshesAndLoadsMore() {
        open(StampMainTabFragment.class);
        RecyclerView grid = view(R.id.mRvTopic);
        assertEquals(6, TestSupport.count(grid));
        NestedScrollView scroll = (NestedScrollView) grid.getParent().getParent();
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        TestSupport.pull(view(R.id.materialRefreshLayout), false);
        // One load-more page adds 6 rows, so the count goes from 6 to 12.
        assertEquals(12, TestSupport.count(grid));

        scroll.scrollTo(0, 0);
        TestSupport.pull(view(R.id.materialRefreshLayout), true);
        // Refreshing from the top goes back to the first page of 6.
        assertEquals(6, TestSupport.count(grid));
    }

    @Test
    public void foundTypesTabsAndSubTabsFilterTheGrid() {
        open(StampFoundTypesFragment.class);
        RecyclerView grid = view(R.id.mRvTopic);
        assertEquals(6, TestSupport.count(grid));
        assertEquals(Arrays.asList("全部", "生肖", "纪特", "年册"), tabTitles((TabLayout) view(R.id.tabLayouts)));
        // The types tab has different sub-tabs from the main tab, even though the category tabs
        // are the same.
        assertEquals("三轮生肖", indicatorTitle(1));
        ((ViewGroup) view(R.id.tab_indicator)).getChildAt(4).performClick();
        // The fifth sub-tab was chosen in the previous category before switching to tab 3.
        selectTab(3);
        assertEquals("2016年 邮票年册", TestSupport.titles(grid).get(0));
        assertEquals("小版年册", indicatorTitle(2));
        ((ViewGroup) view(R.id.tab_indicator)).getChildAt(2).performClick();
        TestSupport.settle();
        // Sub-tab 2 of tab 3 narrows the grid to exactly two titles.
        assertEquals(Arrays.asList("2018年 小版张年册", "2019年 小版张年册"), TestSupport.titles(grid));

        // A tab picked while the previous one still loads is the one shown.
        ((TabLayout) view(R.id.tabLayouts)).getTabAt(1).select();
        // With tab 1 still pending, tab 2's sub-tabs must be the ones that end up in the
        // indicator.
        selectTab(2);
        assertEquals("特种邮票", indicatorTitle(2));
    }

    @Test
    public void retailShowsEveryCategoryAsATab() {
        // Launched without open(): the retail screen is checked only for its tabs, so there is no
        // row wait.
        activity = TestSupport.launch(StampRetailFragment.class.getName());
        final TabLayout tabs = view(R.id.tabLayouts);
        TestSupport.waitFor(() -> tabs.getTabCount() > 0);
        // Retail lists all six categories, two more than the other store tabs.
        assertEquals(Arrays.asList("全部", "生肖", "纪特", "年册", "纪念币", "纸钞"), tabTitles(tabs));
    }
}
