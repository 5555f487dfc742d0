/*
 * Tests the banknote and commemorative-coin list screens, which share one layout shape: a grid,
 * three category tabs and a refresh layout. open() launches either fragment and waits for 6 rows
 * and 3 tabs, storing the activity, grid and tabs in fields for the test to use. The tests cover
 * load-more, the category filter, refreshing within a category and tab changes that come before
 * the previous answer.
 */
package com.telralor.stamp.ui;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import com.telralor.stamp.R;
import com.telralor.stamp.TestSupport;
import com.telralor.stamp.framework.CommonFragmentActivity;
import com.telralor.stamp.ui.financefragment.AllMiningBaseFragment;
import com.telralor.stamp.ui.financefragment.AllNewsBaseFragment;
import com.telralor.stamp.ui.financefragment.SouvenirDetailFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Banknotes (AllMiningBaseFragment) and commemorative coins (AllNewsBaseFragment).
 */
@RunWith(RobolectricTestRunner.class)
public class SouvenirListsTest {

    /**
     * These three fields are set by open() and are valid only after it returns.
     */
    private CommonFragmentActivity activity;
    private RecyclerView grid;
    private TabLayout tabs;

    private void open(Class<?> fragment, int gridId) {
        activity = TestSupport.launch(fragment.getName());
        grid = (RecyclerView) activity.findViewById(gridId);
        tabs = (TabLayout) activity.findViewById(R.id.tabLayouts);
        // Both screens start with 6 rows and 3 tabs, so one wait condition serves both.
        TestSupport.waitFor(() -> TestSupport.count(grid) == 6 && tabs.getTabCount() == 3);
        TestSupport.settle();
    }

    @Test
    public void banknotesPageOnAndOpenTheDetail() {
        open(AllMiningBaseFragment.class, R.id.mRVPaperCoin);
        assertEquals("第四套人民币 1980版 1元", TestSupport.titles(grid).get(0));
        assertEquals("纪念钞", tabs.getTabAt(2).getText().toString());
        // Row 5 is the last of the 6 rows, so the list is at its end before loading more.
        grid.scrollToPosition(5);
        TestSupport.settle();
        // Passing false asks for the next page. It stays within the unfiltered list, so 6 + 3
        // gives 9.
        TestSupport.pull(activity.findViewById(R.id.materialRefreshLayout), false);
        // Before a tab is chosen, load-more stays in the banknotes: three more.
        assertEquals(9, TestSupport.count(grid));

        tabs.getTabAt(2).select();
        TestSupport.settle();
        // Tab 2 replaces the 9 accumulated rows with that category's 3.
        assertEquals(3, TestSupport.count(grid));
        grid.getLayoutManager().findViewByPosition(0).performClick();
        // The detail screen is opened with the row's serial number, not its position.
        assertEquals("SV007", shadowOf(activity).getNextStartedActivity().getStringExtra(SouvenirDetailFragment.KEY_SVNO));
    }

    @Test
    public void coinsTabReloadsItsCategoryAndRefreshStartsOver() {
        open(AllNewsBaseFragment.class, R.id.mRVSouvenirCoin);
        assertEquals("建国70周年 纪念币", TestSupport.titles(grid).get(0));
        // A refresh on the first tab reloads the same list, so the first title is unchanged.
        TestSupport.pull(activity.findViewById(R.id.materialRefreshLayout), true);
        assertEquals("建国70周年 纪念币", TestSupport.titles(grid).get(0));
        tabs.getTabAt(1).select();
        TestSupport.settle();
        assertEquals("2017年 鸡年 生肖纪念币", TestSupport.titles(grid).get(0));
        assertEquals(3, TestSupport.count(grid));

        grid.scrollToPosition(0);
        // Refreshing after a tab change reloads that tab's category, so there are still 3 rows and
        // not the initial 6.
        TestSupport.pull(activity.findViewById(R.id.materialRefreshLayout), true);
        assertEquals(3, TestSupport.count(grid));
        assertEquals("2017年 鸡年 生肖纪念币", TestSupport.titles(grid).get(0));
    }

    @Test
    public void tabsChosenInQuickSuccessionShowOnlyTheLastOne() {
        // The same quick-tab check runs on both screens, each with its own first-row serial and
        // last-tab title.
        quickTabs(AllMiningBaseFragment.class, R.id.mRVPaperCoin, "SV001", "建国50周年 50元 纪念钞");
        quickTabs(AllNewsBaseFragment.class, R.id.mRVSouvenirCoin, "SV010", "熊猫 1盎司 金币");
    }

    private void quickTabs(Class<?> fragment, int gridId, String firstShown, String lastTabFirst) {
        open(fragment, gridId);
        // There is no settle after this selection, so tab 1's answer is still pending.
        tabs.getTabAt(1).select();
        // Until the answer arrives the rows shown can still be tapped.
        grid.getLayoutManager().findViewByPosition(0).performClick();
        // The tap hits the list loaded by open(), so its serial is the first row of the initial
        // list.
        assertEquals(firstShown, shadowOf(activity).getNextStartedActivity().getStringExtra(SouvenirDetailFragment.KEY_SVNO));
        tabs.getTabAt(2).select();
        TestSupport.settle();
        // Only tab 2's 3 rows show after settling, so the earlier request for tab 1 does not
        // overwrite them.
        assertEquals(3, TestSupport.count(grid));
        assertEquals(lastTabFirst, TestSupport.titles(grid).get(0));
    }
}
