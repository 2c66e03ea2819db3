/*
 * Base for fragments that show a single attachment. It adds an options menu entry that hands the
 * attachment's URI to an external app. Subclasses supply the URI, and a handler from the core
 * component factory decides whether the entry is shown and performs the opening.
 */
package com.torrotra.android.attachments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.annotation.Nullable;

import com.torrotra.android.BaseApp;
import com.torrotra.android.R;
import com.torrotra.android.base.BaseFragment;
import com.torrotra.android.base.BasePresenter;
import com.torrotra.android.framework.IAttachmentHandler;

public abstract class BaseAttachmentFragment<P extends BasePresenter> extends BaseFragment<P> {

    public final IAttachmentHandler attachmentHandler = BaseApp.getCoreComponentFactory().createAttachmentHandler();

    @Nullable
    public abstract Uri getAttachmentUri();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu is not invoked and the menu entry never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_attachment_activity, menu);

        MenuItem item = menu.findItem(R.id.menu_open_in_external_app);
        // Hidden when the handler reports that opening in an external app is unavailable.
        item.setVisible(attachmentHandler.canOpenAttachmentInExternalApp());

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_open_in_external_app) {
            Context context = getContext();
            Uri uri = getAttachmentUri();
            if (context != null && uri != null) {
                attachmentHandler.openAttachmentInExternalApp(context, uri);
            }

            // The selection counts as handled even when no context or URI is available and nothing
            // is opened.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
