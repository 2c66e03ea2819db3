package com.torrotra.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.exifinterface.media.ExifInterface;

import com.torrotra.android.utils.image.UriMediaDataSource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import timber.log.Timber;

/**
 * Useful methods for manipulating bitmaps.
 */

public final class BitmapUtils {

  public static void releaseRetriever(@Nullable MediaMetadataRetriever retriever) {
    // runtime exceptions are rethrown, any other failure is only logged
    try {
      // A null retriever throws NullPointerException here, and that is rethrown since it is a
      // RuntimeException.
      retriever.release();
    } catch (RuntimeException e) {
      throw e;
    } catch (Exception e) {
      Timber.e(e, "Error releasing media metadata retriever");
    }
  }

  /**
   * Compress the passed bitmap into byte array
   *
   * @param bitmap   the input bitmap
   * @param mimeType the mime type to compress
   * @return the byte array
   */
  @NonNull
  public static byte[] bitmapToCompressedByteArray(@NonNull Bitmap bitmap,
                                                   @Nullable String mimeType) {
    Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

    // Only an exact "image/png" gives PNG; null, empty or any other type gives JPEG.
    if (org.apache.commons.lang.StringUtils.isNotEmpty(mimeType)) {
      compressFormat =
          mimeType.equals("image/png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
    }
    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    // PNG is lossless and ignores the quality value; JPEG uses the maximum.
    bitmap.compress(compressFormat, 100 /* quality */, stream);
    return stream.toByteArray();
  }

  /**
   * The method reads the EXIF rotation, rotates the images if needed, and reencodes them. If
   * anything goes wrong, returns the input data.
   *
   * @param input The data from the image that'll be uploaded
   * @return The possibly transformed data
   */
  public static byte[] correctExifRotation(@Nullable byte[] input) {
    int rotation = getExifOrientation(input);
    // 0 (undefined or unreadable) and 1 (normal) need no change. Values above 8 reach the
    // re-encode with an identity matrix.
    if (input == null || rotation == 0 || rotation == 1) {
      return input;
    }

    Matrix m = new Matrix();
    // Cases follow the EXIF orientation values 2 to 8.
    switch (rotation) {
      case 2:
        // flip X
        m.setScale(-1, 1);
        break;
      case 3:
        // rotate 180
        m.setRotate(180);
        break;
      case 4:
        // flip Y
        m.setRotate(180);
        m.postScale(-1, 1);
        break;
      case 5:
        // rotate 90 + flip X
        m.setRotate(90);
        m.postScale(-1, 1);
        break;
      case 6:
        // rotate 90
        m.setRotate(90);
        break;
      case 7:
        // rotate -90 + flip X
        m.setRotate(-90);
        m.postScale(-1, 1);
        break;
      case 8:
        // rotate -90
        m.setRotate(-90);
        break;
    }

    try {

      // Decode options
      BitmapFactory.Options options = new BitmapFactory.Options();

      long imageSize = input.length;

      int size = 1;
      // The loop halves the sample size until the divided byte count is at most 512000. Example:
      // 1,200,000 bytes gives size 2 (600000), then size 4 (150000), so inSampleSize is 4.
      while (imageSize > 512000) { //if imageSize > 500KB
        size *= 2;
        imageSize /= size;
      }

      options.inSampleSize = size;

      Bitmap originalBitmap = BitmapFactory.decodeByteArray(input, 0, input.length, options);
      Bitmap rotated =
          Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(),
              m, true);

      // The source is recycled only after createBitmap has produced the rotated copy.
      originalBitmap.recycle();

      // The result is always re-encoded as JPEG, even for PNG input.
      byte[] rotatedResult = bitmapToCompressedByteArray(rotated, null);

      rotated.recycle();
      return rotatedResult;
    } catch (Throwable e) {
      Timber.e(e, "Error rotating bitmap");

      // if the rotation can't be corrected, the input value is returned
      return input;
    }
  }

  @NonNull
  @VisibleForTesting
  public static Bitmap createScaledBitmap(@NonNull Bitmap bitmap,
                                          int targetWidth,
                                          int targetHeight) {

    // validates if there is something to do
    if (targetWidth <= 0 || targetHeight <= 0) {
      // A zero or negative target means the bitmap is returned unscaled.
      return bitmap;
    }

    int originalWidth = bitmap.getWidth();
    int originalHeight = bitmap.getHeight();

    float targetXRatio = targetWidth / (float) originalWidth;
    float targetYRatio = targetHeight / (float) originalHeight;

    int scaledWidth = Math.round(originalWidth * targetXRatio);
    // Both sides use the X ratio, which keeps the aspect ratio.
    int scaledHeight = Math.round(originalHeight * targetXRatio);

    // In case the dimensions after resizing by the X ratio exceed the target
    // width or height, the dimensions are scaled using the Y ratio instead
    boolean isWidthBiggerThanTarget = scaledWidth > targetWidth;
    boolean isHeightBiggerThanTarget = scaledHeight > targetHeight;
    // Example, target 512x512: 1000x500 gives 512x256, which fits. 500x1000 gives 512x1024 by X,
    // so the Y ratio 0.512 gives 256x512.
    if (isWidthBiggerThanTarget || isHeightBiggerThanTarget) {
      scaledWidth = Math.round(originalWidth * targetYRatio);
      scaledHeight = Math.round(originalHeight * targetYRatio);
    }

    return Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true /* filter */);
  }

  @Nullable
  public static Bitmap createVideoThumbnail(@NonNull Context context,
                                            @NonNull Uri video) {
    Bitmap thumbnail = null;
    MediaMetadataRetriever retriever = new MediaMetadataRetriever();

    try {
      int apiVersion = Build.VERSION.SDK_INT;

      retriever.setDataSource(new UriMediaDataSource(context, video));
      // From O_MR1 the retriever scales while extracting; older versions extract at full size and
      // scale afterwards.
      if (apiVersion >= Build.VERSION_CODES.O_MR1) {
        // A time of -1 with OPTION_CLOSEST_SYNC asks for a representative sync frame rather than a
        // given position.
        thumbnail = retriever.getScaledFrameAtTime(-1,
            MediaMetadataRetriever.OPTION_CLOSEST_SYNC,
            512,
            512);
      } else {
        thumbnail = retriever.getFrameAtTime(-1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);

        if (thumbnail == null) {
          return null;
        }

        Bitmap scaledBitmap = createScaledBitmap(thumbnail, 512, 512);
        // createScaledBitmap can return its input, which must not be recycled then.
        if (thumbnail != scaledBitmap) {
          thumbnail.recycle();
        }

        thumbnail = scaledBitmap;
      }
    } catch (RuntimeException | FileNotFoundException e) {
      Timber.e(e, "Error creating video thumbnail");
      return null;
    } finally {
      // The retriever is released on every path, including the early null return.
      releaseRetriever(retriever);
    }

    return thumbnail;
  }

  @Nullable
  public static Bitmap createVideoThumbnail(@NonNull Context context,
                                            @NonNull Uri video,
                                            int width) {
    Bitmap original = createVideoThumbnail(context, video);
    if (original == null) {
      return null;
    }

    // A width of 0 or less keeps the ratio at 1, and createScaledBitmap then returns the thumbnail
    // unchanged.
    float ratio = width > 0 ? (width / (float) original.getWidth()) : 1;
    int height = Math.round(original.getHeight() * ratio);

    // The thumbnail is already at most 512x512, so a larger width scales it up.
    Bitmap result = createScaledBitmap(original, width, height);
    if (original != result) {
      original.recycle();
    }

    return result;
  }

  /**
   * Decodes sampled bitmap from byte array with the specified dimensions from being to big to the
   * requested width and height while preserving the image ratio.
   */
  @NonNull
  public static Bitmap decodeByteArray(@NonNull byte[] stream, int reqWidth, int reqHeight) {
    BitmapFactory.Options opts = new BitmapFactory.Options();
    opts.inJustDecodeBounds = false;
    // Decodes at full resolution before shrinking; decodeSampledBitmapFromStream samples during
    // decoding and uses less memory.
    Bitmap bitmap = BitmapFactory.decodeByteArray(stream, 0, stream.length, opts);

    Matrix matrix = new Matrix();
    return resizeImageToTargetSize(matrix, bitmap, reqWidth, reqHeight);
  }

  /**
   * Decodes sampled bitmap from an input stream with the specified dimensions from being to big to
   * the requested width and height while preserving the image ratio.
   */
  @NonNull
  public static Bitmap decodeSampledBitmapFromStream(@NonNull byte[] stream,
                                                     int reqWidth,
                                                     int reqHeight) {
    // First decode with inJustDecodeBounds=true to check dimensions
    final BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    // Bounds-only decoding fills outWidth and outHeight without allocating pixels.
    BitmapFactory.decodeByteArray(stream, 0, stream.length, options);

    // Calculate inSampleSize
    int sampleSize = 1;
    int imageHeight = options.outHeight;
    int imageWidth = options.outWidth;

    if (imageHeight > reqHeight || imageWidth > reqWidth) {
      final int halfHeight = imageHeight / 2;
      final int halfWidth = imageWidth / 2;

      // Example: 4000x3000 with 500x500 requested gives halves 2000x1500; the sample size goes 2,
      // then 4, and stops when 500 is not above 500, decoding 1000x750.
      while (((halfHeight / sampleSize) > reqHeight) && ((halfWidth / sampleSize) > reqWidth)) {
        sampleSize *= 2;
      }
    }

    // Decode bitmap with inSampleSize set
    options.inSampleSize = sampleSize;
    // Must be reset, or the second decode again returns only bounds and no bitmap.
    options.inJustDecodeBounds = false;
    return BitmapFactory.decodeByteArray(stream, 0, stream.length, options);
  }

  /**
   * Converts a vector drawable to a tinted bitmap
   *
   * @param context            context information from the app
   * @param vectorDrawableRes  vector drawable resource id (ex. R.drawable.ic_notification)
   * @param colorRes           color resource id (ex. R.color.blue)
   * @return Bitmap product
   */
  @Nullable
  public static Bitmap getBitmapFromVectorDrawable(@NonNull Context context, @DrawableRes int vectorDrawableRes, @ColorRes int colorRes) {
    Drawable drawable = ContextCompat.getDrawable(context, vectorDrawableRes);

    if (drawable == null) {
      return null;
    }

    drawable.setTint(context.getColor(colorRes));
    // Bounds set to the bitmap size below make the drawable fill the whole bitmap.
    Drawable wrappedDrawable = DrawableCompat.wrap(drawable).mutate();
    final Bitmap bitmap = Bitmap.createBitmap(
      wrappedDrawable.getIntrinsicWidth(),
      wrappedDrawable.getIntrinsicHeight(),
      Bitmap.Config.ARGB_8888
    );

    final Canvas canvas = new Canvas(bitmap);
    wrappedDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
    wrappedDrawable.draw(canvas);

    return bitmap;
  }

  @VisibleForTesting
  public static int getExifOrientation(@Nullable byte[] input) {
    int rotation = ExifInterface.ORIENTATION_UNDEFINED;
    if (input == null) {
      return rotation;
    }

    try (InputStream theInput = new ByteArrayInputStream(input)) {
      ExifInterface exif = new ExifInterface(theInput);
      // A missing tag reads as NORMAL (1); a null input or a parse failure gives UNDEFINED (0).
      rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
    } catch (Throwable e) {
      // failures reading the orientation are logged and treated as undefined
      Timber.e(e, "Error getting EXIF orientation");
      return ExifInterface.ORIENTATION_UNDEFINED;
    }

    return rotation;
  }

  /**
   * resize the bitmap to the size you want.
   */
  @NonNull
  public static Bitmap resizeImageToTargetSize(@NonNull Matrix matrix,
                                               @NonNull Bitmap bitmap,
                                               int targetWidth,
                                               int targetHeight) {
    int bitmapWidth = bitmap.getWidth();
    int bitmapHeight = bitmap.getHeight();

    float targetXRatio = targetWidth / (float) bitmapWidth;
    float targetYRatio = targetHeight / (float) bitmapHeight;

    // Either image width or height is at least as big as respectively target width or height,
    // image should be resized
    boolean imageShouldBeResized = targetXRatio <= 1 || targetYRatio <= 1;
    if (!imageShouldBeResized) {
      return bitmap;
    }

    // The smaller ratio keeps both sides within the target. Example: 2000x1000 into 500x500 gives
    // 0.25, so 500x250.
    float resizeRatio = Math.min(targetXRatio, targetYRatio);
    // postScale keeps any transform already in the caller's matrix and changes that matrix.
    matrix.postScale(resizeRatio, resizeRatio);

    Bitmap resizedBitmap =
      Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, false);

    // The input is recycled only when a new bitmap was created.
    if (bitmap != resizedBitmap) {
      bitmap.recycle();
    }

    return resizedBitmap;
  }
}
