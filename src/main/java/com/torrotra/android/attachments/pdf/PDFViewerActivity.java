/*
 * Full-screen host for PDFViewerFragment. createIntent puts the PDF Uri into the intent, and on
 * first creation the activity reads it back and places the fragment. Without a Uri it shows a
 * toast and finishes. On recreation it adds nothing, because the fragment is restored by the
 * fragment manager.
 */
package com.torrotra.android.attachments.pdf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torrotra.android.R;
import com.torrotra.android.base.BaseActivity;
import com.torrotra.android.utils.ToastUtils;

/**
 * Activity that shows a PDF viewer with the provided Uri
 */
public class PDFViewerActivity extends BaseActivity {

    /**
     * Intent extra key, written in createIntent and read in onInitializedCreate.
     */
    private static final String PDF_URI = "extra_pdf_uri";

    @NonNull
    public static Intent createIntent(@NonNull Context context, @NonNull Uri pdfUri) {
        Intent intent = new Intent(context, PDFViewerActivity.class);
        intent.putExtra(PDF_URI, pdfUri);
        return intent;
    }

    /**
     * Public because PDFViewerFragment calls it on its own failures, as well as this activity when
     * the Uri is missing.
     */
    public void displayErrorAndFinish() {
        ToastUtils.showDefaultToast(this, R.string.str_generic_error);
        finish();
    }

    @Override
    public final boolean shouldAlwaysBlockScreenshots() {
        return false;
    }

    @Override
    public void onInitializedCreate(@Nullable Bundle savedInstanceState) {
        super.onInitializedCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_viewer);
        setupToolbarWithClose("");
        if (savedInstanceState != null) {
            // Recreated from a saved state, the restored fragment is already in its container
            return;
        }

        Uri pdfUri = getIntent().getParcelableExtra(PDF_URI);
        // An intent built without createIntent, or carrying a null Uri, lands here.
        if (pdfUri == null) {
            displayErrorAndFinish();
            return;
        }

        PDFViewerFragment fragment = PDFViewerFragment.createFragment(pdfUri);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace, rather than add, leaves at most one fragment in the container.
        fragmentTransaction.replace(R.id.pdf_viewer_fragment, fragment);
        fragmentTransaction.commit();
    }
}
