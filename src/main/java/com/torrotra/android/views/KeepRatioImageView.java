/*
 * Measures an image so that one side follows from the other, using either a fixed width/height
 * ratio or the drawable's own intrinsic proportions. An exact non-zero width takes priority over
 * an exact non-zero height. In every other case, and also when the feature is off or there is no
 * drawable, standard ImageView measuring is used. Computed sizes are raised to the suggested
 * minimum and then capped by max width and height. Any exception raised along the way is logged
 * and answered with standard measuring.
 */
package com.torrotra.android.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import timber.log.Timber;

public class KeepRatioImageView extends AppCompatImageView {

    /**
     * Sentinel for "no fixed ratio". The checks below test for a ratio above 0, so zero or any
     * negative value also falls back to the drawable's intrinsic proportions.
     */
    public static final double NO_DESIRED_RATIO = -1;

    /**
     * Width divided by height. For example, 2.0 with an exact width of 300 px gives a height of
     * 150 px.
     */
    public double desiredAspectRatio = NO_DESIRED_RATIO;

    public boolean shouldKeepAspectRatio = true;

    public KeepRatioImageView(@NonNull Context context) {
        super(context);
    }

    public KeepRatioImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KeepRatioImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (shouldKeepAspectRatio) {
            try {
                Drawable drawable = getDrawable();

                if (drawable == null) {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    return;
                }

                int newMeasureWidth;
                int newMeasureHeight;
                int width = MeasureSpec.getSize(widthMeasureSpec);
                int height = MeasureSpec.getSize(heightMeasureSpec);
                int widthType = MeasureSpec.getMode(widthMeasureSpec);
                int heightType = MeasureSpec.getMode(heightMeasureSpec);

                if (width != 0 && widthType == MeasureSpec.EXACTLY) {
                    // In case exact width is specified, we are going to adjust the height
                    newMeasureWidth = width;
                    if (desiredAspectRatio > 0) {
                        // Rounds up. A width of 301 at ratio 2.0 gives 150.5, which becomes 151.
                        newMeasureHeight = (int) Math.ceil(width / desiredAspectRatio);
                    } else {
                        // Integer math that multiplies first, then truncates. For example, 300 *
                        // 200 / 400 = 150. A zero intrinsic width throws ArithmeticException,
                        // which the catch below turns into standard measuring.
                        newMeasureHeight = newMeasureWidth * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
                    }
                } else if (height != 0 && heightType == MeasureSpec.EXACTLY) {
                    // In case exact height is specified, we are going to adjust the width
                    newMeasureHeight = height;
                    if (desiredAspectRatio > 0) {
                        newMeasureWidth = (int) Math.ceil(height * desiredAspectRatio);
                    } else {
                        newMeasureWidth = newMeasureHeight * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
                    }
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    return;
                }

                // The minimum is applied before the maximum, so a max width or height smaller than
                // the suggested minimum wins.
                newMeasureWidth = Math.max(newMeasureWidth, getSuggestedMinimumWidth());
                newMeasureHeight = Math.max(newMeasureHeight, getSuggestedMinimumHeight());

                newMeasureWidth = getMaxWidth() > 0 ? Math.min(newMeasureWidth, getMaxWidth()) : newMeasureWidth;
                newMeasureHeight = getMaxHeight() > 0 ? Math.min(newMeasureHeight, getMaxHeight()) : newMeasureHeight;

                setMeasuredDimension(newMeasureWidth, newMeasureHeight);
            } catch (Exception e) {
                // Logging and then measuring normally keeps the view laid out even when the ratio
                // math fails.
                Timber.e(e);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
            return;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Neither setter requests a new layout, so the change only takes effect on the next measure
     * pass.
     */
    public void setDesiredAspectRatio(double desiredAspectRatio) {
        this.desiredAspectRatio = desiredAspectRatio;
    }

    public void setShouldKeepAspectRatio(boolean shouldKeepAspectRatio) {
        this.shouldKeepAspectRatio = shouldKeepAspectRatio;
    }
}
