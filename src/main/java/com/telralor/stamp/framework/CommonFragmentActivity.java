/*
 * Control runs from startFragment through createIntent to onCreate, which reads the class name
 * back from the same extra key and adds that fragment to the container once. MainFragment builds
 * and shows the tabs page in a single step inside the FragmentRoot frame.
 */
package com.telralor.stamp.framework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telralor.stamp.R;
import com.telralor.stamp.ui.simulationofcoin.simulationtypes.SimulationTabsPage;

/**
 * Shows any FragmentRoot, named by class in the intent, under the title bar that DialogBuilder
 * drives. Started with no fragment named, as the launcher starts it, it shows the main screen.
 */
public class CommonFragmentActivity extends AppCompatActivity {

    /**
     * Key for the fragment class name. createIntent writes it and onCreate reads it back, so both
     * must use this same constant.
     */
    public static final String EXTRA_FRAGMENT = "CommonFragmentActivity_Fragment";

    public static Intent createIntent(Context context, String fragmentClassName) {
        return new Intent(context, CommonFragmentActivity.class).putExtra(EXTRA_FRAGMENT, fragmentClassName);
    }

    public static void startFragment(Context context, String fragmentClassName) {
        context.startActivity(createIntent(context, fragmentClassName));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);
        ((TextView) findViewById(R.id.title_text)).setText(getTitle());
        // Only on a fresh start: after recreation the fragment manager restores the fragment it
        // already holds, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            String name = getIntent().getStringExtra(EXTRA_FRAGMENT);
            // Fragment.instantiate needs a public no-argument constructor on the named class, as
            // FirstFragment has.
            Fragment fragment = name == null ? new MainFragment() : Fragment.instantiate(this, name);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        }
    }

    /**
     * The main screen: the tabs page of the shop.
     */
    public static class MainFragment extends FragmentRoot {
        @Override
        protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // The page is told it is shown right after its view is built, before that view is
            // attached to the screen.
            SimulationTabsPage page = new SimulationTabsPage(this);
            View view = page.createView();
            page.onShow();
            return view;
        }
    }
}
