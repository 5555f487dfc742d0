/*
 * Drives the hot-stamp search screen end to end under Robolectric. Setup opens the screen and
 * waits until the unfiltered grid holds 37 rows. type() puts a key in the search box and advances
 * the main looper by 4900 ms, which is just short of the search delay. Each test then advances 200
 * ms more, so the search fires at 5100 ms, before it checks the filtered rows, their price and
 * hot-badge bindings, the empty state and the detail launch.
 */
package com.telralor.stamp.ui;

import android.graphics.Paint;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telralor.stamp.R;
import com.telralor.stamp.TestSupport;
import com.telralor.stamp.framework.CommonFragmentActivity;
import com.telralor.stamp.ui.attention.SearchHotStampFragment;
import com.telralor.stamp.ui.shopping.ShopingMallDetailFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchHotStampTest {

    private CommonFragmentActivity activity;
    private RecyclerView grid;

    @Before
    public void setUp() {
        // Every test starts from this same 37-row list, so counts below are compared against it.
        activity = TestSupport.launch(SearchHotStampFragment.class.getName());
        grid = (RecyclerView) activity.findViewById(R.id.mRVSearchPiFa);
        // The adapter is checked first because count() reads the grid before any data has arrived.
        TestSupport.waitFor(() -> grid.getAdapter() != null && TestSupport.count(grid) == 37);
        TestSupport.settle();
    }

    /**
     * Stops 100 ms short of a 5-second pause, so callers can check that nothing was sent before
     * idling the rest.
     */
    private void type(String key) {
        ((EditText) activity.findViewById(R.id.mEtSearchStamp)).setText(key);
        // 4900 ms here plus the 200 ms that callers add gives 5100 ms, which crosses the 5 s
        // threshold only on the second step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        TestSupport.settle();
    }

    private View row(int position) {
        return grid.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void typedKeySearchesAfterThePauseAndShowsTheRows() {
        type("猪");
        // After 4900 ms of idling the grid still holds the 37 rows from setUp.
        assertEquals("nothing is sent before 5 s", 37, TestSupport.count(grid));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        TestSupport.settle();
        // The three rows are bound in this order, and the first title starts with a space.
        assertEquals(Arrays.asList(" 2019-1 己亥年 猪 小版张", "B10009 2019-1 己亥年 猪 整版票", "批发 B10029 2019年 己亥猪年 生肖纪念币"),
                TestSupport.titles(grid));
        // Setting new data must not add another decoration, or the row gaps would grow with each
        // search.
        assertEquals("one gap decoration however many results", 1, grid.getItemDecorationCount());
        TextView price = (TextView) row(0).findViewById(R.id.tv_productPrice);
        TextView original = (TextView) row(0).findViewById(R.id.tv_productTbPrice);
        // The shown price carries the currency sign and the unit suffix, while the second price is
        // bare.
        assertEquals("¥ 58.00/版", price.getText().toString());
        assertEquals("69.60", original.getText().toString());
        // The list price is drawn struck through, which the paint flags show.
        assertTrue((original.getPaint().getFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        // The hot badge is per row: hidden on row 0 and shown on row 1.
        assertEquals(View.GONE, row(0).findViewById(R.id.iv_hot).getVisibility());
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.iv_hot).getVisibility());

        row(2).performClick();
        // Tapping the third row passes its product id, which is the digits after the B in its
        // title.
        assertEquals("10029", shadowOf(activity).getNextStartedActivity().getStringExtra(ShopingMallDetailFragment.KEY_PRODUCT_ID));
    }

    @Test
    public void presellPrefixAndEmptyResult() {
        // A key that matches one product whose title gets the presell prefix.
        type("鼠 小版张");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        TestSupport.settle();
        assertEquals(Arrays.asList("预售 B10008 2020-1 庚子年 鼠 小版张"), TestSupport.titles(grid));

        type("没有这种邮票");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        TestSupport.settle();
        // A key with no matches swaps the grid for the empty image instead of showing zero rows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_empty).getVisibility());
        assertEquals(View.GONE, grid.getVisibility());
    }

    @Test
    public void clearingTheBoxReloadsEverything() {
        type("猪");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        TestSupport.settle();
        ((EditText) activity.findViewById(R.id.mEtSearchStamp)).setText("");
        // Until the full list arrives the rows shown can still be tapped.
        row(2).performClick();
        assertEquals("10029", shadowOf(activity).getNextStartedActivity().getStringExtra(ShopingMallDetailFragment.KEY_PRODUCT_ID));
        // Unlike type(), this test does not idle the looper for the pause. It expects the full 37
        // rows after settling alone.
        TestSupport.settle();
        assertEquals(37, TestSupport.count(grid));
    }
}
