package com.telralor.stamp.framework;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Base of every screen. The subclass builds its content in createContentView; this class lays it
 * under a progress indicator that showLoading shows and hides.
 */
public abstract class FragmentRoot extends Fragment {

    private FrameLayout loadingView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(getActivity());
        // The indicator exists before createContentView, since screens start loading from there.
        loadingView = new FrameLayout(getActivity());
        loadingView.addView(new ProgressBar(getActivity()), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        loadingView.setClickable(true);
        loadingView.setVisibility(View.GONE);
        View content = createContentView(inflater, frame, savedInstanceState);
        if (content != null) {
            frame.addView(content);
        }
        frame.addView(loadingView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return frame;
    }

    protected abstract View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    /**
     * True while the fragment is added and its activity is not finishing; answers that arrive
     * later are dropped.
     */
    public boolean isFragmentAlive() {
        return isAdded() && getActivity() != null && !getActivity().isFinishing();
    }

    /**
     * Shows or hides the progress indicator over the content. While shown it takes the touches.
     */
    protected void showLoading(boolean show, boolean cancelable) {
        loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void onPageChanged(int index) {
    }

    public void onRetry(int what) {
    }
}
