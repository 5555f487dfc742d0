// Stand-in for youth Banner, which no registry serves.
// Shows one image at a time (loaded through the app's image loader) filling the view, with an
// optional caption along the bottom. start() begins at image 0; with auto play on and at least two
// images it moves to the next image (wrapping) every delay and reports it through listener.b();
// a tap reports the shown index through listener.OnBannerClick(). Style, indicator gravity and transition
// are taken but not drawn (no indicator, no page animation).
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Banner extends FrameLayout {
    private final ImageView imageView;
    private final TextView titleView;
    private List<?> imageUrls = Collections.emptyList();
    private List<String> titles = Collections.emptyList();
    private List<Object> shownImages = Collections.emptyList();
    private List<String> shownTitles = Collections.emptyList();
    private int delayMillis = 2000;
    private boolean autoPlay = true;
    private boolean started;
    private int current;
    private OnBannerListener listener;
    private ImageLoader loader;

    /**
     * Swaps the single image in place with no page animation, where the library slides between
     * pages of its ViewPager.
     */
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (shownImages.size() < 2) {
                return;
            }
            current = (current + 1) % shownImages.size();
            show(current);
            if (listener != null) {
                listener.b(current);
            }
            scheduleNext();
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setBackgroundColor(0x80000000);
        titleView.setSingleLine(true);
        int pad = Math.round(8 * getResources().getDisplayMetrics().density);
        titleView.setPadding(pad, pad / 2, pad, pad / 2);
        titleView.setVisibility(GONE);
        addView(titleView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && !shownImages.isEmpty()) {
                    listener.OnBannerClick(current);
                }
            }
        });
    }

    public void setImages(List<?> imageUrls) {
        this.imageUrls = imageUrls == null ? Collections.emptyList() : imageUrls;
    }

    public void setBannerTitles(List<String> titles) {
        this.titles = titles == null ? Collections.<String>emptyList() : titles;
    }

    /**
     * Style, indicator gravity and page transformer are ignored here, so no indicator is shown;
     * the library draws the indicator and animates page changes with the transformer.
     */
    public void d(int style) {
    }

    public void b(int gravity) {
    }

    public void a(d transformer) {
    }

    public void setDelayTime(int delayMillis) {
        this.delayMillis = delayMillis;
    }

    public void isAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
    }

    public void setImageLoader(ImageLoader loader) {
        this.loader = loader;
    }

    /** Starts (or restarts) the banner from the current image and title lists. */
    public void start() {
        removeCallbacks(next);
        shownImages = new ArrayList<Object>(imageUrls);
        shownTitles = new ArrayList<String>(titles);
        current = 0;
        started = true;
        if (shownImages.isEmpty()) {
            imageView.setImageDrawable(null);
            titleView.setVisibility(GONE);
            return;
        }
        show(0);
        scheduleNext();
    }

    private void show(int index) {
        if (loader != null) {
            loader.displayImage(getContext(), shownImages.get(index), imageView);
        }
        if (shownTitles.isEmpty()) {
            titleView.setVisibility(GONE);
        } else {
            titleView.setText(index < shownTitles.size() ? shownTitles.get(index) : "");
            titleView.setVisibility(VISIBLE);
        }
    }

    private void scheduleNext() {
        removeCallbacks(next);
        if (started && autoPlay && shownImages.size() >= 2) {
            postDelayed(next, delayMillis);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleNext();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
