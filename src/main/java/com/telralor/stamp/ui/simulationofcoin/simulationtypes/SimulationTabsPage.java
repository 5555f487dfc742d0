/*
 * Builds the three-tab simulation page as a PageController whose layout is inflated once in the
 * constructor. The first onShow wires a radio group, a ViewPager and two header icons; every later
 * onShow only jumps back to the first page. Radio taps and pager swipes feed each other through
 * selectPage, which moves the pager and recolors the buttons. The pager adapter keeps each
 * fragment it has shown inside the fragment manager, showing and hiding it instead of removing it.
 */
package com.telralor.stamp.ui.simulationofcoin.simulationtypes;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.telralor.stamp.R;
import com.telralor.stamp.account.UserSession;
import com.telralor.stamp.framework.CommonFragmentActivity;
import com.telralor.stamp.framework.FragmentRoot;
import com.telralor.stamp.framework.PageController;
import com.telralor.stamp.ui.NewLoginFragment;
import com.telralor.stamp.ui.minefragment.PersonerInfoFragment;
import com.telralor.stamp.ui.shopping.ShoppingCarGroupFragment;

import java.util.ArrayList;

/**
 *  新模拟币页面
 */

public class SimulationTabsPage extends PageController {

    /**
     * Assigned in initViews, so selectPage must not run before the first onShow.
     */
    private ViewPager pager;
    /**
     * Set on the first onShow so the pages and listeners are created once; later shows reuse them.
     */
    private boolean initialized = false;
    private RadioButton coinButton, futuresButton, masterButton;
    /**
     * Filled by initViews; its order must line up with buttonIds and with the index cases in
     * updateTabColors.
     */
    private ArrayList<FragmentRoot> pages = new ArrayList<>();
    /**
     * Button id for each pager position: position 1 maps to rbMaster and position 2 to rbFutures,
     * the same order updateTabColors uses for masterButton and futuresButton.
     */
    private int[] buttonIds = {R.id.rbCurrencyCoin, R.id.rbMaster, R.id.rbFutures};

    public SimulationTabsPage(FragmentRoot root) {
        super(root);
        createView();
    }

    @Override
    public void onShow() {
        if (!initialized) {
            initialized = true;
            initViews();
        } else {
            // Showing an initialized page again resets it to the first tab.
            selectPage(0);
        }
    }

    @Override
    public void onPageChanged(int index) {

    }

    private void initViews() {
        // Cleared before adding, so the list holds exactly three entries.
        pages.clear();
        pages.add(new StampMainTabFragment());
        pages.add(new StampFoundTypesFragment());
        pages.add(new FuturesBaseFragment());


        final RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.rgAllSimulation);

        coinButton = (RadioButton) view.findViewById(R.id.rbCurrencyCoin);
        masterButton = (RadioButton) view.findViewById(R.id.rbMaster);
        futuresButton = (RadioButton) view.findViewById(R.id.rbFutures);

        pager = (ViewPager) view.findViewById(R.id.mSimulationPager);
        // Uses the root fragment's child fragment manager, so the pages are nested under that
        // fragment.
        SimulationPagerAdapter adapter = new SimulationPagerAdapter(rootFragment.getChildFragmentManager());
        pager.setAdapter(adapter);

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // A swipe checks the page's button, which fires the group listener below and so
                // selectPage with the same index, updating the colors. Checking a button that is
                // already checked fires nothing, which ends the round trip when a tap started it.
                RadioButton radioButton = (RadioButton) radioGroup.findViewById(buttonIds[position]);
                radioButton.setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked id back to its position; for example rbFutures sits at index 2,
                // so selectPage(2) runs. An id not in the array selects nothing.
                for (int i = 0; i < buttonIds.length; i++) {
                    if (buttonIds[i] == checkedId) {
                        selectPage(i);
                        break;
                    }
                }
            }
        });

        // Sets the first tab's colors directly, since setCurrentItem(0) on a pager already at 0
        // need not raise onPageSelected.
        selectPage(0);

        // 跳转到个人信息
        view.findViewById(R.id.iv_mine).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = CommonFragmentActivity.createIntent(rootFragment.getActivity(), PersonerInfoFragment.class.getName());
                rootFragment.startActivity(intent);
            }
        });

        // 跳转到购物车
        view.findViewById(R.id.iv_addShoppingCar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cart opens only for a logged-in session; otherwise the login fragment is
                // started instead.
                if (UserSession.getInstance().isLoggedIn()) {
                    Intent intent = CommonFragmentActivity.createIntent(rootFragment.getActivity(), ShoppingCarGroupFragment.class.getName());
                    rootFragment.startActivity(intent);
                } else {
                    CommonFragmentActivity.startFragment(rootFragment.getActivity(), NewLoginFragment.class.getName());
                }
            }
        });
    }

    private void selectPage(int index) {
        // Out-of-range indices such as -1 or 3 are ignored, leaving pager and colors unchanged.
        if (index < 0 || index >= pages.size()) {
            return;
        }

        // When the position changes, the pager raises onPageSelected, which re-checks the matching
        // radio button.
        pager.setCurrentItem(index);
        updateTabColors(index);
    }

    private void updateTabColors(int selectIndex) {
        // The selected button gets the switch background and white text, and the other two lose
        // their background and get gray text. Index 2, for example, highlights futuresButton. Any
        // other index changes nothing.
        if (selectIndex == 0) {
            //设定背景色
            coinButton.setBackgroundResource(R.drawable.fash_daliy_day_switch_bg);
            //设定字体颜色
            coinButton.setTextColor(Color.parseColor("#FFFFFF"));

            masterButton.setTextColor(Color.parseColor("#979797"));
            futuresButton.setTextColor(Color.parseColor("#979797"));

            masterButton.setBackground(null);
            futuresButton.setBackground(null);

        } else if (selectIndex == 1) {
            coinButton.setBackground(null);
            futuresButton.setBackground(null);

            masterButton.setBackgroundResource(R.drawable.fash_daliy_day_switch_bg);
            masterButton.setTextColor(Color.parseColor("#FFFFFF"));

            coinButton.setTextColor(Color.parseColor("#979797"));
            futuresButton.setTextColor(Color.parseColor("#979797"));

        } else if (selectIndex == 2) {

            futuresButton.setBackgroundResource(R.drawable.fash_daliy_day_switch_bg);
            futuresButton.setTextColor(Color.parseColor("#FFFFFF"));


            masterButton.setTextColor(Color.parseColor("#979797"));
            coinButton.setTextColor(Color.parseColor("#979797"));

            masterButton.setBackground(null);
            coinButton.setBackground(null);

        }
    }

    @Override
    public View createView() {
        // Inflated only once; later calls return the same view, which initViews searches for its
        // widgets.
        if (view == null) {
            view = LayoutInflater.from(rootFragment.getActivity()).inflate(R.layout.fragment_new_simulation, null);
        }
        return view;
    }

    /**
     * Pager adapter over the shared pages list. getItem returns the same instance for a position
     * each time, instantiateItem shows the fragment after the base class finds or adds it, and
     * destroyItem hides it without calling the base implementation, so a page scrolled away stays
     * in the fragment manager and is shown again later.
     */
    private class SimulationPagerAdapter extends FragmentStatePagerAdapter {

        private FragmentManager fragmentManager;

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return showFragment(container, position);
        }

        private SimulationPagerAdapter(FragmentManager fm) {
            super(fm);
            fragmentManager = fm;
        }

        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        public Fragment showFragment(ViewGroup container, int position) {
            // The base class returns the fragment it already tracks for this position, or adds the
            // one from getItem.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragmentManager.beginTransaction().show(fragment).commit();
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Hides rather than removes; the object argument is ignored and the fragment is looked
            // up by position in pages.
            fragmentManager.beginTransaction().hide(pages.get(position)).commit();
        }
    }
}
