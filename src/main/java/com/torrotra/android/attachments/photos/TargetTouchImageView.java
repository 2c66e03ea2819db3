/*
 * Image view that is itself a Picasso Target, so a request can load straight into it: the
 * placeholder is shown while loading, then the bitmap on success or the error drawable on failure.
 */
package com.torrotra.android.attachments.photos;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Image view that Picasso loads photo previews into directly.
 */
public class TargetTouchImageView extends AppCompatImageView implements Target {

    public TargetTouchImageView(Context context) {
        super(context);
    }

    /**
     * This is the constructor layout inflation calls.
     */
    public TargetTouchImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        setImageBitmap(bitmap);
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        // A null errorDrawable clears the view instead of leaving the placeholder showing.
        setImageDrawable(errorDrawable);
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        setImageDrawable(placeHolderDrawable);
    }
}
