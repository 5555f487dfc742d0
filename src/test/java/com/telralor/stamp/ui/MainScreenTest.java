/*
 * setUp gives the shared UserSession a new Account built from an empty string, then launches
 * CommonFragmentActivity with no fragment, which shows the main screen. Each test starts signed
 * out; cartAsksToSignInFirst relies on that. Navigation is checked through the intent the screen
 * starts next. nextFragment reads its EXTRA_FRAGMENT, so a test can assert which fragment class a
 * tap asks for without running that fragment.
 */
package com.telralor.stamp.ui;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioButton;
import android.widget.ViewFlipper;

import com.telralor.stamp.R;
import com.telralor.stamp.TestSupport;
import com.telralor.stamp.account.Account;
import com.telralor.stamp.account.UserSession;
import com.telralor.stamp.framework.CommonFragmentActivity;
import com.telralor.stamp.ui.minefragment.PersonerInfoFragment;
import com.telralor.stamp.ui.shopping.ShoppingCarGroupFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher's main screen: SimulationTabsPage with its three pages, mine and cart.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private CommonFragmentActivity activity;

    @Before
    public void setUp() {
        // UserSession comes from getInstance, so this reset keeps the sign-in done by
        // cartAsksToSignInFirst from carrying into other tests.
        UserSession.getInstance().setAccount(new Account(""));
        activity = TestSupport.launch(null);
    }

    private String nextFragment() {
        // Robolectric removes the intent it returns from its queue, so each call reads the next
        // start. With no start pending it returns null, and the line below throws.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent.getStringExtra(CommonFragmentActivity.EXTRA_FRAGMENT);
    }

    @Test
    public void radioButtonsAndPagerMoveTogether() {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.mSimulationPager);
        RadioButton master = (RadioButton) activity.findViewById(R.id.rbMaster);
        // rbMaster pairs with pager page 1, as the assert below shows.
        master.performClick();
        TestSupport.settle();
        assertEquals(1, pager.getCurrentItem());
        // The checked button's text is white (0xFFFFFFFF); after the pager moves away it turns
        // grey (0xFF979797).
        assertEquals(0xFFFFFFFF, master.getCurrentTextColor());
        // Moving the pager in code must check the matching radio button, the reverse of the click
        // above.
        pager.setCurrentItem(2);
        TestSupport.settle();
        assertTrue(((RadioButton) activity.findViewById(R.id.rbFutures)).isChecked());
        assertEquals(0xFF979797, master.getCurrentTextColor());
    }

    @Test
    public void mineOpensPersonalInfo() {
        activity.findViewById(R.id.iv_mine).performClick();
        assertEquals(PersonerInfoFragment.class.getName(), nextFragment());
    }

    @Test
    public void cartAsksToSignInFirst() {
        activity.findViewById(R.id.iv_addShoppingCar).performClick();
        assertEquals(NewLoginFragment.class.getName(), nextFragment());

        CommonFragmentActivity login = TestSupport.launch(NewLoginFragment.class.getName());
        TestSupport.click(login, "登录");
        assertTrue(login.isFinishing());
        assertTrue(UserSession.getInstance().isLoggedIn());

        // The same cart button now opens the cart, since the session reports a sign-in.
        activity.findViewById(R.id.iv_addShoppingCar).performClick();
        assertEquals(ShoppingCarGroupFragment.class.getName(), nextFragment());
    }
}
