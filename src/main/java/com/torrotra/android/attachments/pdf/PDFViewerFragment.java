/*
 * Shows a PDF from a content Uri, passed as a fragment argument and built by createFragment.
 * onCreateView reads the Uri, inflates the layout, starts an animated image and opens a stream
 * through the ContentResolver. It then hands that stream to the PDFView library to load. A missing
 * argument, missing Uri or unopenable file calls the host activity's displayErrorAndFinish. The
 * fragment owns the stream between onCreateView and onDestroyView, which closes it.
 */
package com.torrotra.android.attachments.pdf;

import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;


import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.source.InputStreamSource;
import com.torrotra.android.R;
import com.torrotra.android.attachments.BaseAttachmentFragment;
import com.torrotra.android.utils.CloseableUtils;

import java.io.FileNotFoundException;
import java.io.InputStream;

import timber.log.Timber;

/**
 * Fragment that handles showing a PDF viewer with the provided Uri
 */
public class PDFViewerFragment extends BaseAttachmentFragment {

    /**
     * Argument key, written by createFragment and read in onCreateView.
     */
    private static final String ATTACHMENT_URI = "argument_pdf_uri";
    public static final int NO_VALUE = 0;

    /**
     * Set from the arguments in onCreateView and returned by getAttachmentUri; it stays null until
     * then or if the argument is missing.
     */
    @Nullable
    public Uri pdfUri;
    /**
     * Opened in onCreateView and closed in onDestroyView; it stays null if opening failed.
     */
    public @Nullable InputStream pdfInputStream;

    @NonNull
    public static PDFViewerFragment createFragment(@NonNull Uri uri) {
        Bundle args = new Bundle();
        args.putParcelable(ATTACHMENT_URI, uri);
        PDFViewerFragment fragment = new PDFViewerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Uri getAttachmentUri() {
        return pdfUri;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args == null) {
            // The cast assumes PDFViewerActivity is the host; any other activity type throws
            // ClassCastException here.
            final PDFViewerActivity activity = (PDFViewerActivity) getActivity();
            if (activity != null) {
                activity.displayErrorAndFinish();
            }
            // Returning null means the fragment has no view while the activity finishes.
            return null;
        }
        pdfUri = args.getParcelable(ATTACHMENT_URI);
        if (pdfUri == null) {
            final PDFViewerActivity activity = (PDFViewerActivity) getActivity();
            if (activity != null) {
                activity.displayErrorAndFinish();
            }
            return null;
        }

        View rootView = inflater.inflate(R.layout.fragment_pdf_viewer, container, false);
        ImageView gifView = rootView.findViewById(R.id.attachments_downloading);
        // The cast assumes the layout's drawable is an AnimationDrawable; it is started before
        // loading begins.
        AnimationDrawable animatableImage = (AnimationDrawable) gifView.getDrawable();
        animatableImage.start();

        PDFView pdfView = rootView.findViewById(R.id.pdfView);
        try {
            pdfInputStream = getContext().getContentResolver().openInputStream(pdfUri);
            // The library reads from the open stream, so the stream must stay open until
            // onDestroyView.
            PDFView.Configurator configurator = pdfView.fromSource(new InputStreamSource(pdfInputStream));
            configurator.load();
        } catch (FileNotFoundException e) {
            // When the URI cannot be opened, the error is logged and shown, and the activity
            // finishes.
            Timber.e(e, "Error while resolving PDF URI");
            final PDFViewerActivity activity = (PDFViewerActivity) getActivity();
            if (activity != null) {
                activity.displayErrorAndFinish();
            }
        }
        // The view is returned even after a load failure, while the host activity finishes.
        return rootView;
    }

    @Nullable
    @Override
    public void onDestroyView() {
        // The stream is released before the base view teardown runs.
        CloseableUtils.closeQuietly(pdfInputStream);
        super.onDestroyView();
    }
}
