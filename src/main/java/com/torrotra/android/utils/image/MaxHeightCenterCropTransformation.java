/*
 * Crops any bitmap taller than maxHeight to a band of full width and maxHeight rows, centred
 * vertically; shorter bitmaps pass through unchanged. The key includes maxHeight, so Picasso
 * caches results for different heights separately.
 */
package com.torrotra.android.utils.image;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

public class MaxHeightCenterCropTransformation implements Transformation {

    public final int maxHeight;

    public MaxHeightCenterCropTransformation(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    @Override
    public Bitmap transform(Bitmap bitmap) {
        int originalWidth = bitmap.getWidth();
        int originalHeight = bitmap.getHeight();

        if (originalHeight > maxHeight) {
            // Height 1000 with maxHeight 600 gives top offset 200, keeping rows 200 to 799; an odd
            // excess such as 401 rounds down, leaving the extra row at the bottom.
            Bitmap croppedBitmap = Bitmap.createBitmap(bitmap, 0, (originalHeight - maxHeight) / 2, originalWidth, maxHeight);
            // Picasso expects the input to be recycled when a new bitmap is returned, but
            // createBitmap may return the source itself, which must then stay usable.
            if (croppedBitmap != bitmap) {
                bitmap.recycle();
            }
            return croppedBitmap;
        }
        return bitmap;
    }

    @Override
    public String key() {
        return "MaxHeightCenterCropTransformation(maxHeight = " + maxHeight + ")";
    }
}
