// Stand-in for youth Banner's ImageLoader base class, which no registry serves.
// The app subclasses it to load one banner image (a URL or other path) into the given ImageView.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
