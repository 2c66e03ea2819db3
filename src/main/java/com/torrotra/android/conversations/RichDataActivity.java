/*
 * Shows a RichMessageData as HTML in a WebView. createIntent stores the object as a serializable
 * extra, and onInitializedCreate reads it back under the same key. A missing object or empty HTML
 * calls finish(); otherwise the HTML is loaded as UTF-8 text/html with a null base URL. The
 * toolbar title is set after either branch. Screenshots are not forced to be blocked.
 */
package com.torrotra.android.conversations;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.BaseApp;
import com.torrotra.android.R;
import com.torrotra.android.base.BaseActivity;
import com.torrotra.android.core.api.coreObjects.RichMessageData;

import org.apache.commons.lang.StringUtils;

public class RichDataActivity extends BaseActivity {

    public WebView webView;

    @NonNull
    public static Intent createIntent(@NonNull Context context, @NonNull RichMessageData richMessageData) {
        Intent intent = new Intent();
        intent.setClass(context, RichDataActivity.class);
        // This key must match the one read in onInitializedCreate.
        intent.putExtra("EXTRA_RICH_MESSAGE_DATA", richMessageData);
        return intent;
    }

    @Override
    public void onInitializedCreate(@Nullable Bundle savedInstanceState) {
        super.onInitializedCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        webView = findViewById(R.id.webview_content);

        Intent intent = getIntent();
        RichMessageData richMessageData = (RichMessageData) intent.getSerializableExtra("EXTRA_RICH_MESSAGE_DATA");

        String htmlString = richMessageData == null ? null : richMessageData.getHtmlStringFromContent(false);
        // A null object also counts as empty, so both missing data and blank HTML take the
        // finish() branch.
        boolean isEmpty = richMessageData == null || StringUtils.isEmpty(htmlString);

        if (isEmpty) {
            finish();
        } else {
            final String mimeType = "text/html";
            final String encoding = "utf-8";
            // Null base URL and null history URL: the page is loaded purely from the given string.
            webView.loadDataWithBaseURL(null, htmlString, mimeType, encoding, null);
        }

        String title = BaseApp.getContext().getString(R.string.presentation_ml_activity_title);
        setupToolbarWithClose(title);
    }

    @Override
    public final boolean shouldAlwaysBlockScreenshots() {
        return false;
    }
}
