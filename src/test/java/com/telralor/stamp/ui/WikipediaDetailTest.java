/*
 * Tests the stamp encyclopedia detail screen, which is opened with a stamp id, a title, a year and
 * a list of stamps for stepping through. setUp opens stamp 101 in a three-stamp list and waits for
 * both lists to fill. The tests check the detail fields and the five tabs, previous and next over
 * the list, edge cases with short or unknown lists, and the attention menu for both session
 * states.
 */
package com.telralor.stamp.ui;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.telralor.stamp.R;
import com.telralor.stamp.TestSupport;
import com.telralor.stamp.account.Account;
import com.telralor.stamp.account.UserSession;
import com.telralor.stamp.framework.CommonFragmentActivity;
import com.telralor.stamp.ui.bean.RightModel;
import com.telralor.stamp.ui.wikipedia.WikipediaDetailAllBaseFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WikipediaDetailTest {

    private CommonFragmentActivity activity;

    @Before
    public void setUp() {
        // Each test starts by replacing the session's account, before any screen is opened.
        UserSession.getInstance().setAccount(new Account(""));
        // Stamp 101 is first in a three-stamp list, so the position shown starts at 1/3.
        open("101", new String[][]{{"101", "猴票"}, {"104", "牡丹"}, {"107", "黄河"}});
        // Both lists must hold data before any test asserts, and count() reads 0 until an adapter
        // exists.
        TestSupport.waitFor(() -> count(R.id.mRvTopicView) == 3 && count(R.id.mRvSubView) == 4);
        TestSupport.settle();
    }

    /**
     * Builds the stamp list from id and title pairs and starts the test server. It then opens the
     * screen with a fixed title and year, so the bar title is 猴票 whatever stampId is.
     */
    private void open(String stampId, String[][] list) {
        ArrayList<RightModel> stamps = new ArrayList<>();
        for (String[] stamp : list) {
            RightModel model = new RightModel();
            model.stamp_id = stamp[0];
            model.title = stamp[1];
            stamps.add(model);
        }
        TestSupport.startServer();
        Intent intent = CommonFragmentActivity.createIntent(RuntimeEnvironment.getApplication(), WikipediaDetailAllBaseFragment.class.getName())
                .putExtra(WikipediaDetailAllBaseFragment.KEY_STAMP_ID, stampId)
                .putExtra(WikipediaDetailAllBaseFragment.KEY_TITLE, "猴票")
                .putExtra(WikipediaDetailAllBaseFragment.KEY_YEAR, "2016")
                .putParcelableArrayListExtra(WikipediaDetailAllBaseFragment.KEY_DATA_LIST, stamps);
        // Built from the intent, because the extras carry the stamp list to the fragment.
        activity = Robolectric.buildActivity(CommonFragmentActivity.class, intent).setup().get();
    }

    private int count(int id) {
        RecyclerView list = (RecyclerView) activity.findViewById(id);
        // Returns 0 when no adapter is set yet, so waitFor can poll before the data arrives.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    private void selectTab(int index) {
        ((TabLayout) activity.findViewById(R.id.tabLayouts)).getTabAt(index).select();
        TestSupport.settle();
    }

    @Test
    public void detailFieldsAndTheFiveTabs() {
        assertEquals("猴票", text(R.id.title_text));
        assertEquals("2016-1 丙申年 猴", text(R.id.tv_title));
        assertEquals("北京邮票厂", text(R.id.tv_printManufacture));
        // The first tab shows the detail info panel.
        assertEquals(View.VISIBLE, visibility(R.id.sv_detailInfo));

        // Tab 1 hides the detail panel and shows the image banner with caption and face value.
        selectTab(1);
        assertEquals(View.GONE, visibility(R.id.sv_detailInfo));
        assertTrue(TestSupport.texts(activity.findViewById(R.id.banner)).contains("灵猴献瑞 1.20元"));

        selectTab(2);
        LineChart chart = (LineChart) activity.findViewById(R.id.mLineChart);
        assertEquals(View.VISIBLE, chart.getVisibility());
        // The price chart has 7 points, at x = 0 to 6.
        assertEquals(7, chart.getData().getDataSetByIndex(0).getEntryCount());
        assertEquals("12-04", chart.getXAxis().getValueFormatter().getFormattedValue(0f, chart.getXAxis()));
        // x = 7 is one past the last of the 7 points, and the formatter gives an empty label
        // there.
        assertEquals("", chart.getXAxis().getValueFormatter().getFormattedValue(7f, chart.getXAxis()));

        selectTab(3);
        assertEquals(View.VISIBLE, visibility(R.id.mRvSubView));
        selectTab(4);
        assertEquals(View.VISIBLE, visibility(R.id.mRvTopicView));
        assertEquals(View.GONE, visibility(R.id.mRvSubView));
    }

    @Test
    public void previousAndNextWalkTheList() {
        // Next moves to the second stamp and updates the counter, the detail title and the bar
        // title.
        activity.findViewById(R.id.nex_pager).performClick();
        TestSupport.settle();
        assertEquals("2/3", text(R.id.tv_num));
        assertEquals("2018-5 牡丹", text(R.id.tv_title));
        assertEquals("牡丹", text(R.id.title_text));

        activity.findViewById(R.id.nex_pager).performClick();
        TestSupport.settle();
        assertEquals("3/3", text(R.id.tv_num));
        // At 3/3 next is disabled.
        assertFalse(activity.findViewById(R.id.nex_pager).isEnabled());
        // The third stamp has no chart data at all, rather than an empty data set.
        assertNull("黄河 has no market days", ((LineChart) activity.findViewById(R.id.mLineChart)).getData());

        activity.findViewById(R.id.pre_pager).performClick();
        TestSupport.settle();
        assertEquals("2/3", text(R.id.tv_num));
        // Going back from 3/3 leaves previous enabled at 2/3.
        assertTrue(activity.findViewById(R.id.pre_pager).isEnabled());
    }

    @Test
    public void nextPastAOneStampListAndAnUnknownStampKeepTheScreen() {
        // Reopening replaces the activity held by the field with one whose list has a single
        // stamp.
        open("101", new String[][]{{"101", "猴票"}});
        TestSupport.settle();
        // With one stamp, next is still enabled.
        assertTrue(activity.findViewById(R.id.nex_pager).isEnabled());
        activity.findViewById(R.id.nex_pager).performClick();
        activity.findViewById(R.id.nex_pager).performClick();
        activity.findViewById(R.id.pre_pager).performClick();
        TestSupport.settle();
        // Two taps on next and one on previous leave the first stamp shown.
        assertEquals("2016-1 丙申年 猴", text(R.id.tv_title));

        open("999", new String[0][]);
        TestSupport.settle();
        // An unknown id with an empty list keeps the bar title from the extra, and the detail
        // title stays blank.
        assertEquals("猴票", text(R.id.title_text));
        assertEquals("", text(R.id.tv_title));
    }

    @Test
    public void attentionIsRefusedSignedOutAndAddedSignedIn() {
        chooseAttention();
        // Signed out, choosing attention shows the sign-in toast.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        // Replacing the account changes what the same menu choice does.
        UserSession.getInstance().setAccount(new Account("sid-1"));
        chooseAttention();
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens the menu from the bar's right button and calls its listener directly with the
     * attention item, then settles.
     */
    private void chooseAttention() {
        activity.findViewById(R.id.title_right).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.attention2));
        TestSupport.settle();
    }
}
