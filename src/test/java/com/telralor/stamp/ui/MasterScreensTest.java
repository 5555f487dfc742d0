package com.telralor.stamp.ui;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.telralor.stamp.R;
import com.telralor.stamp.TestSupport;
import com.telralor.stamp.framework.CommonFragmentActivity;
import com.telralor.stamp.ui.attention.SearchHotStampFragment;
import com.telralor.stamp.ui.shopping.ShopingMallDetailFragment;
import com.telralor.stamp.ui.simulationofcoin.simulationtypes.MasterBaseFragment;
import com.telralor.stamp.ui.simulationofcoin.simulationtypes.MasterEarningFragment;
import com.telralor.stamp.ui.simulationofcoin.simulationtypes.MasterVictoryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MasterScreensTest {

    @Test
    public void masterBaseBuildsColouredSubTabsAndTheirPages() {
        CommonFragmentActivity activity = TestSupport.launch(MasterBaseFragment.class.getName());
        final TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabLayouts);
        // Six class tabs arrive with the server's answer; settle then lets the first tab's own sub
        // tabs and pages load.
        TestSupport.waitFor(() -> tabs.getTabCount() == 6);
        TestSupport.settle();

        // The first class tab, selected as the tabs are added, shows its own sub tabs.
        ViewGroup indicator = (ViewGroup) activity.findViewById(R.id.tab_indicator);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.mSimulationPager);
        // The first class tab has three sub tabs, one indicator child each.
        assertEquals(3, indicator.getChildCount());
        assertTrue(TestSupport.texts(pager).contains("我的关注"));

        // A tap on a sub tab turns the pager; the next class tab keeps the position.
        indicator.getChildAt(2).performClick();
        // The click alone only queues the pager change; settle runs it before the position is
        // read.
        TestSupport.settle();
        assertEquals(2, pager.getCurrentItem());
        // Class tab 1 has five sub tabs. The indicator is rebuilt with five children while the
        // pager stays on item 2.
        tabs.getTabAt(1).select();
        TestSupport.settle();
        assertEquals(5, indicator.getChildCount());
        assertEquals(2, pager.getCurrentItem());
        // Only the selected sub tab's item_select_ll is shown, in that class's colour 0xFF90C96F;
        // the others are GONE.
        View selected = indicator.getChildAt(2).findViewById(R.id.item_select_ll);
        assertEquals(View.VISIBLE, selected.getVisibility());
        assertEquals(0xFF90C96F, ((ColorDrawable) selected.getBackground()).getColor());
        assertEquals(View.GONE, indicator.getChildAt(0).findViewById(R.id.item_select_ll).getVisibility());

        // Page 4 exists only because this class has five sub tabs; the highlight follows the pager
        // to child 4.
        pager.setCurrentItem(4);
        TestSupport.settle();
        assertEquals(View.VISIBLE, indicator.getChildAt(4).findViewById(R.id.item_select_ll).getVisibility());
        assertTrue(TestSupport.texts(pager).contains("B10009 2019-1 己亥年 猪 整版票"));
    }

    @Test
    public void masterEarningListsItsVarietyAndOpensDetailAndSearch() {
        CommonFragmentActivity activity = TestSupport.host(new MasterEarningFragment("JT"));
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.mRVHotStamp);
        // The server has three products for the variety passed as "JT".
        TestSupport.waitFor(() -> TestSupport.count(grid) == 3);
        List<String> titles = Arrays.asList("B10011 2015-20 中国人民抗日战争暨世界反法西斯战争胜利70周年",
                "批发 B10012 2016-32 孙中山诞辰150周年", "B10021 2019-16 中华人民共和国成立70周年 小型张");
        assertEquals(titles, TestSupport.titles(grid));

        // Refresh pulls down from 20% of the layout height and must give the same three rows in
        // the same order.
        TestSupport.pull(activity.findViewById(R.id.mRefreshLayout), true);
        assertEquals(titles, TestSupport.titles(grid));
        // Loading more at the bottom keeps the scroll position.
        grid.scrollBy(0, 10000);
        TestSupport.pull(activity.findViewById(R.id.mRefreshLayout), false);
        assertEquals(3, TestSupport.count(grid));
        assertTrue(grid.canScrollVertically(-1));

        // The rows stay usable while a refresh is under way.
        grid.scrollBy(0, -10000);
        // pullOnly leaves the refresh's answer undelivered, so the click below happens
        // mid-refresh.
        TestSupport.pullOnly(activity.findViewById(R.id.mRefreshLayout), true);
        grid.getLayoutManager().findViewByPosition(1).performClick();
        // Position 1 is the second title, whose code B10012 gives the product id 10012 placed in
        // the detail page's extra.
        assertEquals("10012", shadowOf(activity).getNextStartedActivity().getStringExtra(ShopingMallDetailFragment.KEY_PRODUCT_ID));
        activity.findViewById(R.id.mEtSearchStamp).performClick();
        assertEquals(SearchHotStampFragment.class.getName(),
                shadowOf(activity).getNextStartedActivity().getStringExtra(CommonFragmentActivity.EXTRA_FRAGMENT));

        // A rotation brings the screen back with its variety.
        activity = TestSupport.recreate();
        // recreate rebuilds the fragment through its no-argument constructor; the same three
        // titles show it kept the variety.
        assertEquals(titles, TestSupport.titles((RecyclerView) activity.findViewById(R.id.mRVHotStamp)));
    }

    @Test
    public void masterVictoryYearPickerReloadsTheList() {
        // Hosted with the arguments "纪特" and an empty string; the list starts with three rows.
        CommonFragmentActivity activity = TestSupport.host(new MasterVictoryFragment("纪特", ""));
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.mRvRightView);
        TestSupport.waitFor(() -> TestSupport.count(grid) == 3);
        TestSupport.settle();

        activity.findViewById(R.id.iv_selectDate).performClick();
        // The click opened this dialog; the test keeps the same instance and reuses it for the
        // second pick below.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ArrayList<View> wheels = new ArrayList<>();
        findWheels(dialog.getWindow().getDecorView(), wheels);
        NumberPicker years = (NumberPicker) wheels.get(0);
        // The years wheel's index 3 shows 2017, and index 4 shows 2016, as the second pick uses.
        assertEquals("2017", years.getDisplayedValues()[3]);
        // After a load-more, the year's first page replaces the list; refresh keeps the year.
        TestSupport.pull(activity.findViewById(R.id.mRefreshLayout), false);
        // The load-more pull above ran first, so choosing 2017 must replace the enlarged list with
        // that year's first page, a single row.
        years.setValue(3);
        // clickIn searches only the dialog's views, so the confirm button is found there and not
        // in the activity.
        TestSupport.clickIn(dialog.getWindow().getDecorView(), "确定");
        assertEquals(Arrays.asList(" 2017-8 千里江山图 小型张"), TestSupport.titles(grid));
        TestSupport.pull(activity.findViewById(R.id.mRefreshLayout), true);
        // Refresh after the pick still shows 2017's single row, so the chosen year was kept.
        assertEquals(Arrays.asList(" 2017-8 千里江山图 小型张"), TestSupport.titles(grid));

        // 2016 has none: the empty row spans both columns.
        activity.findViewById(R.id.iv_selectDate).performClick();
        // Index 4 is 2016, a year with no items.
        years.setValue(4);
        TestSupport.clickIn(dialog.getWindow().getDecorView(), "确定");
        // The grid has two columns, so a first child wider than half the grid is the empty row
        // spanning both.
        assertTrue(grid.getChildAt(0).getWidth() > grid.getWidth() / 2);

        // A rotation brings the screen back with its category.
        activity = TestSupport.recreate();
        // After recreate the list is back to three rows for the category given at construction.
        assertEquals(3, TestSupport.count((RecyclerView) activity.findViewById(R.id.mRvRightView)));
    }

    /**
     * Collects shown NumberPickers depth-first in layout order. It does not look inside a
     * NumberPicker and skips hidden ones, so index 0 is the first visible wheel.
     */
    private static void findWheels(View view, List<View> wheels) {
        if (view instanceof NumberPicker && view.isShown()) {
            wheels.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findWheels(((ViewGroup) view).getChildAt(i), wheels);
            }
        }
    }
}
