/*
 * Picasso transformation that copies a bitmap into a new ARGB bitmap with rounded corners on all
 * four, the top two or the bottom two corners. The source is painted through a clamped
 * BitmapShader. Each shape drawn therefore fills with the source pixels at the same position, and
 * everything outside the shapes stays transparent.
 */
package com.torrotra.android.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.squareup.picasso.Transformation;

public class RoundedCornersTransformation implements Transformation {

    public enum CornerType {
        ALL, TOP, BOTTOM
    }

    public int radius;
    /**
     * Set only by the constructor as radius * 2, so keep it in step if radius is reassigned.
     */
    public int diameter;
    public CornerType cornerType;

    public RoundedCornersTransformation(int radius) {
        this(radius, CornerType.ALL);
    }

    public RoundedCornersTransformation(int radius, CornerType cornerType) {
        this.radius = radius;
        this.diameter = radius * 2;
        this.cornerType = cornerType;
    }

    @Override
    public String key() {
        // Picasso uses this key for caching, so it includes all three fields that change the
        // output.
        return "RoundedTransformation(radius=" + radius + ", diameter=" + diameter + ", cornerType=" + cornerType.name() + ")";
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();

        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        // draw rounded rectangle to canvas
        RectF rect;
        switch (cornerType) {
            case ALL:
                // all corners are rounded
                rect = new RectF(0, 0, width, height);
                canvas.drawRoundRect(rect, radius, radius, paint);
                break;
            case TOP:
                // only top side has radius
                rect = new RectF(0, 0, width, diameter);
                // A rounded rect one diameter tall gives the top two rounded corners. The plain
                // rect from radius down then covers its lower rounded corners. With radius 8 the
                // rounded rect spans y 0 to 16 and the square rect spans y 8 to height.
                canvas.drawRoundRect(rect, radius, radius, paint);
                rect = new RectF(0, radius, width, height);
                canvas.drawRect(rect, paint);
                break;
            case BOTTOM:
                // only bottom side has radius
                rect = new RectF(0, height - diameter, width, height);
                // Mirror of TOP: with radius 8 the rounded rect spans height - 16 to height, and
                // the square rect spans 0 to height - 8, hiding the upper rounded corners.
                canvas.drawRoundRect(rect, radius, radius, paint);
                rect = new RectF(0, 0, width, height - radius);
                canvas.drawRect(rect, paint);
                break;
            default:
                rect = new RectF(0, 0, width, height);
                canvas.drawRoundRect(rect, radius, radius, paint);
                break;
        }

        // The source is recycled once drawn into output, as Picasso expects when a transform
        // returns a new bitmap, so it must not be used afterwards.
        source.recycle();
        return output;
    }
}
