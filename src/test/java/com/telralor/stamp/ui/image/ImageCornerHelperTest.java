/*
 * Checks that a loaded bitmap sets the view's height to keep the bitmap's aspect ratio at the
 * view's width.
 */
package com.telralor.stamp.ui.image;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ImageCornerHelperTest {

    @Test
    public void loadedBitmapSetsTheHeightThatKeepsItsRatio() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // The starting height of 10 is a placeholder that the loaded bitmap replaces.
        view.setLayoutParams(new ViewGroup.LayoutParams(540, 10));
        view.layout(0, 0, 540, 10);
        ImageCornerHelper helper = new ImageCornerHelper(view);
        helper.onResourceReady(Bitmap.createBitmap(1080, 720, Bitmap.Config.ARGB_8888), null);
        // A 1080 by 720 bitmap at width 540 gives 540 × 720 / 1080 = 360.
        assertEquals(360, view.getLayoutParams().height);
    }
}
