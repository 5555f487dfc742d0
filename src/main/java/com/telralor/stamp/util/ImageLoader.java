package com.telralor.stamp.util;

import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

public class ImageLoader {

    /**
     * Loads the image at url into view through Glide; crossFade fades it in, otherwise it shows at
     * once.
     */
    public static void loadImage(String url, ImageView view, boolean crossFade) {
        DrawableTypeRequest<String> request = Glide.with(view.getContext()).load(url);
        if (crossFade) {
            request.crossFade();
        } else {
            request.dontAnimate();
        }
        request.into(view);
    }
}
