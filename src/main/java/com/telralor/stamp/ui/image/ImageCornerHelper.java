/*
 * A Glide target that shows a loaded Bitmap in an ImageView and sets the view's height so the
 * bitmap keeps its proportions at the view's current width.
 */
package com.telralor.stamp.ui.image;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;

public class ImageCornerHelper extends ImageViewTarget<Bitmap> {

    private ImageView imageView;

    public ImageCornerHelper(ImageView target) {
        super(target);
        imageView = target;
    }

    public ImageView getImageView() {
        return imageView;
    }

    // Shows the bitmap and scales the view's height to keep the bitmap's aspect ratio
    @Override
    protected void setResource(Bitmap resource) {
        view.setImageBitmap(resource);

        int originWidth = resource.getWidth();
        int originHeight = resource.getHeight();
        // The 0.1 factors cancel, so ratio is the view width over the bitmap width: a 540 px view
        // and a 1080 x 720 bitmap give 0.5 and a height of 360.
        float ratio = (float) (imageView.getWidth() * 0.1) / (float) (originWidth * 0.1);
        int newHeight = (int) (ratio * originHeight);

        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.height = newHeight;
        // Setting the params again requests a new layout with the changed height.
        imageView.setLayoutParams(params);
    }
}
