/*
 * Checks the simulation screens: the tabbed wholesale pager, the swipeable card deck and the
 * buy/sell pager opened from intent extras. Each test waits for or settles the asynchronous loads
 * before asserting. It then checks that taps still start the product detail screen while a refresh
 * is running. Two of the tests recreate the activity to check that state survives a rotation.
 */
package com.telralor.stamp.ui;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telralor.stamp.R;
import com.telralor.stamp.TestSupport;
import com.telralor.stamp.framework.CommonFragmentActivity;
import com.telralor.stamp.ui.bean.RightModel;
import com.telralor.stamp.ui.shopping.ShopingMallDetailFragment;
import com.telralor.stamp.ui.simulationofcoin.simulationtypes.SimMegaGameFragment;
import com.telralor.stamp.ui.simulationofcoin.simulationtypes.SimulationBaseFragment;
import com.telralor.stamp.ui.simulationofcoin.simulationtypes.SimulationBuyOrSellerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SimulationScreensTest {

    @Test
    public void simulationBasePagesWholesaleListsByNav() {
        // The screen is launched by fragment class name inside the shared host activity.
        CommonFragmentActivity activity = TestSupport.launch(SimulationBaseFragment.class.getName());
        final TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabLayouts);
        // The tabs arrive with the loaded data, so the test waits for all four before reading the
        // pager.
        TestSupport.waitFor(() -> tabs.getTabCount() == 4);
        TestSupport.settle();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.mSimulationPager);
        // The pager's texts are collected across its pages, so this checks both a product title
        // and the minimum-order label.
        List<String> shown = TestSupport.texts(pager);
        assertTrue(shown.toString(), shown.contains("2015-1 乙未年 羊 邮票 整版"));
        assertTrue(shown.contains("10版起卖"));

        // The rows stay usable while a refresh is under way.
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.mRVPiFaCoin);
        // The refresh is started but not completed, so the tap below lands while it is still
        // running.
        TestSupport.pullOnly(activity.findViewById(R.id.mRefreshLayout), true);
        // The row at position 1 opens the detail screen with product id 10005.
        grid.getLayoutManager().findViewByPosition(1).performClick();
        assertEquals("10005", shadowOf(activity).getNextStartedActivity().getStringExtra(ShopingMallDetailFragment.KEY_PRODUCT_ID));
        TestSupport.settle();

        // Selecting a tab moves the pager to the same index, which the next assertion checks.
        tabs.getTabAt(1).select();
        TestSupport.settle();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(TestSupport.texts(pager).contains("2016-32 孙中山诞辰150周年"));

        // A rotation brings every page back with its own list.
        activity = TestSupport.recreate();
        // The view is looked up again in the recreated activity, because the old views belong to
        // the destroyed one.
        assertTrue(TestSupport.texts(activity.findViewById(R.id.mSimulationPager)).contains("2016-32 孙中山诞辰150周年"));
    }

    @Test
    public void megaGameSwipesCardsAway() {
        // Three cards with only titles set are enough for the deck.
        List<RightModel> models = new ArrayList<>();
        for (String title : new String[]{"灵猴献瑞", "金猴送福", "黄河"}) {
            RightModel model = new RightModel();
            model.title = title;
            models.add(model);
        }
        // The fragment is built directly with its label strings and the caller's list, rather than
        // launched by name.
        CommonFragmentActivity activity = TestSupport.host(new SimMegaGameFragment("邮票", "卡片", models));
        // The second constructor string becomes the screen title.
        assertEquals("卡片", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        assertEquals("收藏", ((TextView) activity.findViewById(R.id.title_right)).getText().toString());
        RecyclerView cards = (RecyclerView) activity.findViewById(R.id.recycler_view);
        assertEquals(3, cards.getChildCount());

        View top = cards.getLayoutManager().findViewByPosition(0);
        // Drags the top card rightwards from its centre, with the list's width passed as the
        // horizontal amount.
        TestSupport.drag(cards, top.getLeft() + top.getWidth() / 2f, top.getTop() + top.getHeight() / 2f, cards.getWidth(), 0);
        // One second of main-looper time lets the swipe animation finish before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestSupport.settle();
        // The swiped card is removed from the very list passed to the constructor, so the caller
        // sees it shrink from 3 to 2.
        assertEquals(2, models.size());
        assertEquals("金猴送福", models.get(0).title);
        // The first remaining card is the second title, and the list now shows two children.
        assertEquals(2, cards.getChildCount());

        // A rotation brings back the title and the cards left.
        activity = TestSupport.recreate();
        assertEquals("卡片", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        // The recreated screen keeps the two remaining cards, not the original three.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getChildCount());
    }

    @Test
    public void buyOrSellOpensOnTheTabOfItsPageType() {
        // Passing TYPE_SELL and a key through the intent extras is the only input this screen
        // gets.
        Intent intent = CommonFragmentActivity.createIntent(RuntimeEnvironment.getApplication(), SimulationBuyOrSellerFragment.class.getName())
                .putExtra(SimulationBuyOrSellerFragment.EXTRA_PAGE_TYPE, SimulationBuyOrSellerFragment.TYPE_SELL)
                .putExtra(SimulationBuyOrSellerFragment.EXTRA_SIMULATION_KEY, "k1");
        // The activity is built from the intent directly, because the extras have to reach the
        // fragment.
        CommonFragmentActivity activity = Robolectric.buildActivity(CommonFragmentActivity.class, intent).setup().get();
        TestSupport.settle();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.mBuySellViewPager);
        // The sell page type opens on tab 1, with both the pager and the tab in step.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(((TabLayout) activity.findViewById(R.id.tabLayouts)).getTabAt(1).isSelected());
        assertEquals("模拟交易", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        // The sell page shows its label with the passed key on a second line.
        assertTrue(TestSupport.texts(pager).contains("模拟卖出\nk1"));
    }
}
