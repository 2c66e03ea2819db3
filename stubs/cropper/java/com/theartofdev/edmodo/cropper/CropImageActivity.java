// Stand-in for the Android-Image-Cropper library (com.theartofdev.edmodo:android-image-cropper),
// which the registry does not serve. The crop screen: it reads the source image and the options
// from the CROP_IMAGE_EXTRA_BUNDLE extra, shows the largest centred window of the requested aspect
// ratio (the whole image when the ratio is free), lets the user rotate it, and on confirmation
// writes the window as a JPEG in the cache folder. The result goes back under
// CROP_IMAGE_EXTRA_RESULT: RESULT_OK with the written file, or
// CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE with the error.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {

    private static final int MAX_SIDE = 2048;

    private Uri cropImageUri;
    private CropImageOptions options;
    private Bitmap bitmap;
    private int rotation;
    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getBundleExtra(CropImage.CROP_IMAGE_EXTRA_BUNDLE);
        if (bundle != null) {
            cropImageUri = bundle.getParcelable(CropImage.CROP_IMAGE_EXTRA_SOURCE);
            options = bundle.getParcelable(CropImage.CROP_IMAGE_EXTRA_OPTIONS);
        }
        if (options == null) {
            options = new CropImageOptions();
        }
        if (savedInstanceState != null) {
            rotation = savedInstanceState.getInt("rotation");
        }
        try {
            // A missing source becomes an error result here, while the library's activity opens an
            // image picker instead.
            bitmap = decode(cropImageUri);
        } catch (IOException | RuntimeException e) {
            setResult(null, e);
            return;
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setAdjustViewBounds(true);
        root.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(this);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        if (options.allowRotation) {
            Button rotate = new Button(this);
            rotate.setText("Rotate");
            rotate.setOnClickListener(v -> {
                rotation = (rotation + 90) % 360;
                showWindow();
            });
            buttons.addView(rotate, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        Button crop = new Button(this);
        crop.setText(android.R.string.ok);
        crop.setOnClickListener(v -> cropAndFinish());
        buttons.addView(crop, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        showWindow();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("rotation", rotation);
    }

    private void showWindow() {
        imageView.setImageBitmap(cropWindow());
    }

    /** The rotated image cut to the largest centred window of the fixed aspect ratio. */
    private Bitmap cropWindow() {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // cropShape and guidelines are never read in this stub, while the library draws the window
        // in that shape with its guidelines.
        if (!options.fixAspectRatio) {
            return rotated;
        }
        int width = rotated.getWidth();
        int height = rotated.getHeight();
        int windowWidth = width;
        int windowHeight = (int) ((long) width * options.aspectRatioY / options.aspectRatioX);
        if (windowHeight > height) {
            windowHeight = height;
            windowWidth = (int) ((long) height * options.aspectRatioX / options.aspectRatioY);
        }
        windowWidth = Math.max(1, windowWidth);
        windowHeight = Math.max(1, windowHeight);
        return Bitmap.createBitmap(rotated, (width - windowWidth) / 2, (height - windowHeight) / 2, windowWidth, windowHeight);
    }

    private void cropAndFinish() {
        try {
            File output = File.createTempFile("cropped", ".jpg", getCacheDir());
            try (OutputStream out = new FileOutputStream(output)) {
                cropWindow().compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            setResult(Uri.fromFile(output), null);
        } catch (IOException | RuntimeException e) {
            setResult(null, e);
        }
    }

    private void setResult(Uri resultUri, Exception error) {
        Intent intent = new Intent();
        intent.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, new CropImage.ActivityResult(cropImageUri, resultUri, error));
        setResult(error == null ? RESULT_OK : CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, intent);
        finish();
    }

    /** Decodes the image, sampled down so that its longer side stays under MAX_SIDE pixels. */
    private Bitmap decode(Uri uri) throws IOException {
        if (uri == null) {
            throw new IOException("No image to crop");
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        BitmapFactory.Options sampled = new BitmapFactory.Options();
        sampled.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / sampled.inSampleSize > MAX_SIDE) {
            sampled.inSampleSize *= 2;
        }
        Bitmap decoded;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            decoded = BitmapFactory.decodeStream(in, null, sampled);
        }
        if (decoded == null) {
            throw new IOException("Failed to decode " + uri);
        }
        return decoded;
    }
}
