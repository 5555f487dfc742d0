// Stand-in for youth Banner's (obfuscated) image loader base class, which no registry serves.
// The app subclasses it to load one banner image (a URL or other path) into the given ImageView.
package com.youth.banner.b;

import android.content.Context;
import android.widget.ImageView;

public abstract class a {
    public abstract void a(Context context, Object path, ImageView imageView);
}
