/*
 * Checks three tabbed wallet screens with one helper. After settling, the tab count and adapter
 * size must both equal the expected titles, in order. Selecting the last tab must move the pager,
 * and setting the pager to page 0 must select the first tab.
 */
package com.telralor.stamp.ui;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.telralor.stamp.R;
import com.telralor.stamp.TestSupport;
import com.telralor.stamp.framework.CommonFragmentActivity;
import com.telralor.stamp.ui.wallet.AllInfomationBaseFragment;
import com.telralor.stamp.ui.wallet.FirstAllBaseFragment;
import com.telralor.stamp.ui.wallet.FuLiBaseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The tabbed pages: a tab moves the pager, a swipe moves the tab.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTabsTest {

    /**
     * The pager id differs for each screen, while all three use the same tabLayouts id.
     */
    private void tabsAndPagesMoveTogether(Class<?> fragment, int pagerId, String... titles) {
        CommonFragmentActivity activity = TestSupport.launch(fragment.getName());
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabLayouts);
        ViewPager pager = (ViewPager) activity.findViewById(pagerId);
        TestSupport.settle();
        assertEquals(titles.length, tabs.getTabCount());
        assertEquals(titles.length, pager.getAdapter().getCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
        // The last index is used so the check moves the pager as far as it goes, then back to 0.
        int last = titles.length - 1;
        tabs.getTabAt(last).select();
        TestSupport.settle();
        assertEquals(last, pager.getCurrentItem());
        pager.setCurrentItem(0);
        TestSupport.settle();
        assertTrue(tabs.getTabAt(0).isSelected());
    }

    @Test
    public void allInformation() {
        tabsAndPagesMoveTogether(AllInfomationBaseFragment.class, R.id.mAllNewsPager, "200元", "100元");
    }

    @Test
    public void firstAll() {
        // The first title has spaces on both sides, which toString() keeps.
        tabsAndPagesMoveTogether(FirstAllBaseFragment.class, R.id.viewpageAnalyst, " 集邮首页 ", "排行榜", "2019发行计划");
    }

    @Test
    public void fuLi() {
        tabsAndPagesMoveTogether(FuLiBaseFragment.class, R.id.mWalletPager, "钱包", "币当铺");
    }
}
