/*
 * Picasso transformation that cuts the centered square out of a bitmap and draws it as an
 * anti-aliased circle on a new bitmap of the same side length. It recycles the intermediate
 * bitmaps and returns only the circle, and its fixed key lets Picasso cache the transformed result
 * separately from the plain image.
 */
package com.torrotra.android.utils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.squareup.picasso.Transformation;

/**
 * Transform that crops the center square of a bitmap into a circle.
 */
public class CircleTransform implements Transformation {
  @Override
  public Bitmap transform(Bitmap source) {
    // For a 200 by 100 bitmap the side is 100 and the crop starts at x 50, y 0, taking the middle
    // square.
    int finalBitmapSize = Math.min(source.getWidth(), source.getHeight());
    Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - finalBitmapSize) / 2,
      (source.getHeight() - finalBitmapSize) / 2, finalBitmapSize, finalBitmapSize);

    Bitmap.Config avatarConfig = source.getConfig();
    // getConfig can return null for some bitmap formats, so ARGB_8888 is used to keep the alpha
    // needed outside the circle.
    if (avatarConfig == null) {
      avatarConfig = Bitmap.Config.ARGB_8888;
    }
    Bitmap circle = Bitmap.createBitmap(finalBitmapSize, finalBitmapSize, avatarConfig);

    // Bitmap.createBitmap can return the source itself when the crop covers it entirely, so the
    // source is recycled only when a new bitmap was made.
    if (cropped != source) {
      source.recycle();
    }

    Canvas canvas = new Canvas(circle);
    Paint paint = new Paint();
    BitmapShader shader = new BitmapShader(cropped, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
    paint.setShader(shader);
    paint.setAntiAlias(true);

    float r = finalBitmapSize / 2f;
    canvas.drawCircle(r, r, r, paint);

    // Drawing is finished at this point, so the cropped bitmap is no longer needed; only the
    // circle bitmap is returned.
    cropped.recycle();

    return circle;
  }

  /**
   * Picasso appends this key to its cache key, so circled images are cached apart from the
   * untransformed ones.
   */
  @Override
  public String key() {
    return "circle";
  }
}
