/*
 * Shows a legal notice as HTML in a WebView and sends an acknowledgement request when the agree
 * button is tapped. createLaunchIntent packs the notice's title, text, button text and type into
 * extras, and onInitializedCreate reads them back. Empty title and button text fall back to
 * default strings, and empty text closes the screen at once. The screen closes when a
 * LegalNoticeEvent carrying a notice arrives and whenever it stops, and it ignores the back key.
 */
package com.torrotra.android.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import app.ui.listeners.LegalNoticeResponseHandler;

import com.torrotra.android.R;
import com.torrotra.android.base.BaseActivity;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.LegalNotice;
import com.torrotra.android.core.api.request.AcknowledgeLegalNoticeRequest;
import com.torrotra.android.eventbus.LegalNoticeEvent;

import org.greenrobot.eventbus.Subscribe;

import org.apache.commons.lang.StringUtils;
import org.greenrobot.eventbus.ThreadMode;

public class LegalNoticeActivity extends BaseActivity implements View.OnClickListener {

    public TextView agreeButton;
    public WebView webView;

    public int mNoticeType;

    /**
     * The extra keys written here must match the ones read in onInitializedCreate, since both
     * sides use literal strings.
     */
    public static Intent createLaunchIntent(Context context, LegalNotice notice) {
        Intent intent = new Intent();
        intent.setClass(context, LegalNoticeActivity.class);
        intent.putExtra("EXTRA_NOTICE_TITLE", notice.getNoticeTitle());
        intent.putExtra("EXTRA_NOTICE_TEXT", notice.getNoticeText());
        intent.putExtra("EXTRA_NOTICE_BUTTON_TEXT", notice.getNoticeButtonText());
        intent.putExtra("EXTRA_NOTICE_TYPE", notice.getNoticeType());

        return intent;
    }

    @Override
    public void onInitializedCreate(Bundle savedInstanceState) {
        super.onInitializedCreate(savedInstanceState);

        setContentView(R.layout.activity_legal_notice);

        webView = findViewById(R.id.webview);

        agreeButton = findViewById(R.id.agree_button);
        agreeButton.setOnClickListener(this);

        String noticeTitle = getIntent().getStringExtra("EXTRA_NOTICE_TITLE");
        setupToolbar(StringUtils.isNotEmpty(noticeTitle) ? noticeTitle : getString(R.string.str_legal_notice_user_agreement));

        String buttonText = getIntent().getStringExtra("EXTRA_NOTICE_BUTTON_TEXT");
        agreeButton.setText(StringUtils.isNotEmpty(buttonText) ? buttonText : getString(R.string.str_legal_notice_agree));
        // Defaults to -1 when the extra is absent. The stored type later selects the
        // acknowledgement key on click.
        mNoticeType = getIntent().getIntExtra("EXTRA_NOTICE_TYPE", -1);

        String text = getIntent().getStringExtra("EXTRA_NOTICE_TEXT");
        // The notice text is inserted as-is, so any markup in it renders as HTML. The string is
        // built before the emptiness check, but it is only loaded when the text is non-empty.
        String html = new StringBuilder("<html><body>").append(text).append("</body></html>").toString();
        if (StringUtils.isEmpty(text)) {
            finish();
        } else {
            webView.loadData(html, "text/html", "utf-8");
        }
    }


    @Override
    public final boolean shouldAlwaysBlockScreenshots() {
        return false;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLegalNoticeReceived(LegalNoticeEvent legalNoticeEvent) {
        // Events without a notice are ignored, and the screen stays open.
        if (legalNoticeEvent.getLegalNotice() == null) {
            return;
        }
        finish();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Finishing on every stop means that leaving the app, or covering this screen, discards
        // the notice instead of keeping it on the back stack.
        finish();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.agree_button:
                // The key comes from the type read at creation.
                String digitSignature = LegalNotice.getAcknowledgementKey(mNoticeType);
                AcknowledgeLegalNoticeRequest request = new AcknowledgeLegalNoticeRequest(digitSignature);
                // The response is handled by LegalNoticeResponseHandler, which is given this
                // activity. The click itself does not finish the screen.
                DataServer.instance().execute(request).subscribe(new LegalNoticeResponseHandler(LegalNoticeActivity.this));
                break;
        }
    }

    /**
     * Empty on purpose in effect: the back key cannot dismiss the notice.
     */
    @Override
    public void onBackPressed() {

    }
}
