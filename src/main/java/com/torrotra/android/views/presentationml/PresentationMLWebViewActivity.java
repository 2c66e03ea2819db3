/*
 * Full-screen activity that renders one message's PresentationML in a WebView. On create it
 * enables JavaScript and exposes a bridge that forwards pod version, contact search and
 * send-message requests from the page to the view model, relaying each result back to the page's
 * listener. It then fetches the display detail for the message id taken from the intent. On
 * success it attaches an intercepting or non-intercepting client and loads the bundled renderer
 * page, whose finished load makes the client render the detail. The activity also serves as the
 * PresentationMLWebView those clients call to show loading, load or post pages and raise alerts.
 */
package com.torrotra.android.views.presentationml;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.core.widget.ContentLoadingProgressBar;

import app.presentationml.webview.RenderErrorHandler;

import com.torrotra.android.BaseApp;
import com.torrotra.android.R;
import com.torrotra.android.base.BaseActivity;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.dialog.AlertDialogFragment;
import com.torrotra.android.utils.DialogUtil;
import com.torrotra.android.utils.ParcelUtils;
import com.torrotra.android.utils.RxScheduler;
import com.torrotra.android.utils.webview.PostInterceptJavascriptInterface;
import com.torrotra.android.views.presentationml.javascriptbridge.JavascriptBridge;
import com.torrotra.android.views.presentationml.javascriptbridge.JavascriptBridgeListener;
import com.torrotra.android.views.presentationml.javascriptbridge.JavascriptClient;
import com.torrotra.android.views.presentationml.javascriptbridge.JavascriptEvaluator;
import com.torrotra.android.views.presentationml.javascriptbridge.actions.podversion.GetPodVersionListener;
import com.torrotra.android.views.presentationml.javascriptbridge.actions.searchforcontacts.SearchForContactsListener;
import com.torrotra.android.views.presentationml.javascriptbridge.actions.sendmessage.listener.SendMessageActionListener;
import com.torrotra.android.views.presentationml.javascriptbridge.actions.sendmessage.parameters.SendMessageActionParameters;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Objects;

import rx.Scheduler;
import rx.Single;
import rx.SingleSubscriber;
import timber.log.Timber;

/**
 * Provides a basic {@link WebView} for rendering PresentationML elements fullscreen, including blocking external URLs
 * from loading, and deeplinks.
 */
@SuppressLint("SetJavaScriptEnabled")
public class PresentationMLWebViewActivity extends BaseActivity implements PresentationMLWebView,
        AlertDialogFragment.OnClickListener {

    /**
     * Written by createIntent and read in onInitializedCreate. If it is absent, a rendering error
     * dialog is shown and nothing is loaded.
     */
    public static final String EXTRA_MESSAGE_ID = "EXTRA_MESSAGE_ID";

    /**
     * Builds an {@link Intent} to instantiate an {@link PresentationMLWebViewActivity} for
     * rendering PresentationML for {@code messageId}.
     *
     * @param context             Activity context used to instantiate the {@link PresentationMLWebViewActivity}.
     *                            Never {@code null}.
     * @param messageId           Unique identifier of the message where this renderable feature was created.
     *                            Never {@code null}.
     * @return An {@link Intent} to start the {@link PresentationMLWebViewActivity}. Never {@code null}.
     */
    @NonNull
    public static Intent createIntent(@NonNull Context context, @NonNull String messageId) {
        Intent intent = new Intent(context, PresentationMLWebViewActivity.class);
        intent.putExtra(EXTRA_MESSAGE_ID, messageId);
        return intent;
    }

    /**
     * Assigned in onInitializedCreate. showLoading, hideLoading and the window attach and detach
     * callbacks all dereference it.
     */
    public ContentLoadingProgressBar loadingProgressBar;

    @VisibleForTesting
    public WebView webView;

    /**
     * Stays null until the display detail arrives, and is only assigned in the subscriber's
     * onSuccess.
     */
    public BasePresentationMLWebViewClient webViewClient;

    @Override
    public void hideLoading() {
        loadingProgressBar.hide();
    }

    @Override
    public void loadData(@NonNull String data) {
        webView.loadData(data, "text/html", "UTF-8");
    }

    @Override
    public void loadUrl(@NonNull String url) {
        webView.loadUrl(url);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Forwards the window attach event to the progress bar, which ContentLoadingProgressBar
        // uses to manage its pending show and hide callbacks.
        loadingProgressBar.onAttachedToWindow();
    }

    @Override
    public void onBackPressed() {
        // Exit if less than 1 back events can be executed
        if (webView.copyBackForwardList().getCurrentIndex() <= 0) {
            super.onBackPressed();
            return;
        }

        // Update the WebView state as a result of the user pressing 'back'
        webView.goBack();
    }

    @Override
    public void onClick(DialogInterface dialogInterface,
                        String tag,
                        int which,
                        @Nullable ParcelUtils.Persistent[] data) {
        // Either error tag finishes the activity whichever button was pressed. Dialogs with any
        // other tag, or with no tag, leave it open.
        if ("PRESENTATION_ML_RENDERING_ERROR_DIALOG_TAG".equals(tag)
                || "PRESENTATION_ML_ELEMENTS_ERROR_DIALOG_TAG".equals(tag)) {
            finish();
        }
    }


    @Override
    public void onDetachedFromWindow() {
        loadingProgressBar.onDetachedFromWindow();
        // The progress bar is detached before super, the reverse of the order used on attach.
        super.onDetachedFromWindow();
    }

    @Override
    public void onInitializedCreate(@Nullable Bundle savedInstanceState) {
        super.onInitializedCreate(savedInstanceState);

        // Setup the XML and bindings
        setContentView(R.layout.activity_webview);
        loadingProgressBar = findViewById(R.id.progress_bar);
        webView = findViewById(R.id.webview_content);
        loadingProgressBar.setVisibility(View.VISIBLE);
        showLoading();

        // Captured by the bridge listener below and by the detail fetch, so the same instance
        // serves both.
        PresentationMLWebViewViewModel viewModel =
                getDependenciesContainer().getViewModelFactory().create(PresentationMLWebViewViewModel.class);

        // Configure the WebView settings
        webView.getSettings().setJavaScriptEnabled(true);
        webView.requestFocus(View.FOCUS_DOWN);

        // Intercept messages from webView
        JavascriptEvaluator javascriptEvaluator = new JavascriptEvaluator(webView);
        // This client is shared by the bridge and by the web view client created later, so bridge
        // replies and render commands go through the same evaluator on this WebView.
        JavascriptClient client = new JavascriptClient(javascriptEvaluator);
        JavascriptBridge bridge = new JavascriptBridge(client, new JavascriptBridgeListener() {

            @Override
            public void handleGetPodVersion(@NonNull GetPodVersionListener listener) {
                // The pod version failure is passed on without its throwable, whereas the other
                // two actions hand the error to their listeners.
                addSubscription(viewModel.handleGetPodVersion().subscribe(new SingleSubscriber<String>() {
                    @Override
                    public void onError(@NonNull Throwable error) {
                        listener.onError();
                    }

                    @Override
                    public void onSuccess(@NonNull String podVersionString) {
                        listener.onSuccess(podVersionString);
                    }
                }));
            }

            @Override
            public void handleSearchForContacts(@NonNull String query,
                                                int limitResults,
                                                @NonNull SearchForContactsListener listener) {
                addSubscription(viewModel
                        .handleSearchForContacts(query, limitResults)
                        .subscribe(new SingleSubscriber<List<Contact>>() {
                    @Override
                    public void onError(@NonNull Throwable error) {
                        listener.onError(error);
                    }

                    @Override
                    public void onSuccess(@NonNull List<Contact> contacts) {
                        listener.onSuccess(contacts);
                    }
                }));
            }

            @Override
            public void handleSendMessageAction(@NonNull SendMessageActionParameters parameters,
                                                @NonNull SendMessageActionListener listener) {
                addSubscription(viewModel.handleSendMessageAction(parameters).subscribe(new SingleSubscriber<String>() {

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        listener.onError(throwable);
                    }

                    @Override
                    public void onSuccess(@NonNull String messageId) {
                        listener.onSuccess(messageId);
                    }
                }));
            }

            @Override
            public void showCreateConversationNotSupportedError() {
                // Uses the elements error tag, so dismissing the dialog finishes the activity
                // through onClick.
                showErrorDialog("PRESENTATION_ML_ELEMENTS_ERROR_DIALOG_TAG",
                        getString(R.string.presentation_ml_elements_action_not_supported_error));
            }
        });

        // The page's JavaScript reaches the bridge under the global name nativeObject.
        webView.addJavascriptInterface(bridge, "nativeObject");
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // If the title is the default File Name for our asset, set the title to the Activity Title.
                if ("renderer.html".equals(title)) {
                    setToolbarTitle(BaseApp.getContext().getString(R.string
                            .presentation_ml_activity_title));
                }

                // Otherwise, use the title as the Activity Title
                else {
                    setToolbarTitle(title);
                }
            }
        });

        // Sets the initial title, shown until the first page title arrives.
        setupToolbarWithClose(BaseApp.getContext().getString(R.string.presentation_ml_activity_title));

        // Retrieve the presentationML detail for the message
        String messageId = getIntent().getStringExtra(EXTRA_MESSAGE_ID);
        // Without an id the view model is told, an error dialog is shown, and the method returns
        // before any client is set or page loaded.
        if (messageId == null) {
            viewModel.onMissingMessageId();

            showErrorDialog(
                    "PRESENTATION_ML_RENDERING_ERROR_DIALOG_TAG",
                    getString(R.string.presentation_ml_rendering_error)
            );
            return;
        }

        // Bind a render command to the webview client
        RenderErrorHandler renderErrorHandler = new RenderErrorHandler(this);
        // renderErrorHandler runs as a side effect on failure, before the subscriber's onError
        // sees the same error.
        Single detailSingle = viewModel
                .getPresentationMLDetail(messageId)
                .doOnError(renderErrorHandler);

        // Deliver the result on the UI scheduler
        Scheduler uiScheduler = RxScheduler.getUiScheduler();
        Single observedSingle;
        // Fails with a NullPointerException carrying this message if no UI scheduler is available,
        // before observeOn is reached.
        Objects.requireNonNull(uiScheduler, "scheduler is null");
        // Delivers the result on the UI scheduler, because onSuccess creates a client and drives
        // the WebView.
        observedSingle = detailSingle.observeOn(uiScheduler);

        addSubscription(observedSingle
                .subscribe(new SingleSubscriber<PresentationMLDisplayDetail>() {
                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        // The error is only logged here; any user-facing handling is left to
                        // renderErrorHandler through doOnError.
                        Timber.e(throwable, "Unexpected error while escaping PresentationML for fullscreen WebView " +
                                "display.");
                    }

                    @Override
                    public void onSuccess(@NonNull PresentationMLDisplayDetail displayDetail) {
                        // The intercepting client receives this activity for two of its
                        // parameters. The non-intercepting one receives it once.
                        if (BaseApp.getCoreComponentFactory().useHttpClientForWebView()) {
                            webViewClient = new PresentationMLWebViewInterceptingClient(
                                    PresentationMLWebViewActivity.this,
                                    PresentationMLWebViewActivity.this,
                                    client,
                                    displayDetail);

                        } else {
                            webViewClient = new PresentationMLWebViewNonInterceptingClient(
                                    PresentationMLWebViewActivity.this, client,
                                    displayDetail);
                        }

                        // The client is attached before the renderer URL is loaded so that its
                        // onPageFinished sees that URL and starts rendering the display detail.
                        webView.setWebViewClient(webViewClient);
                        webView.loadUrl("file:///android_asset/presentationml/renderer.html");
                    }
                }));

    }

    @Override
    public final boolean shouldAlwaysBlockScreenshots() {
        // Returning false means screenshots are not unconditionally blocked for this screen.
        return false;
    }

    @Override
    public void onInitializedResume() {
        super.onInitializedResume();
        // Resumes after super, mirroring onPause, which pauses before super. resumeTimers and
        // pauseTimers act on every WebView in the process, not just this one.
        webView.onResume();
        webView.resumeTimers();
    }

    @Override
    public void onPause() {
        webView.onPause();
        webView.pauseTimers();
        super.onPause();
    }

    @NonNull
    @Override
    public byte[] performJavaScriptInjection(@NonNull byte[] resourceStream) throws IOException {
        // Attempt to inject the Javascript resource
        return PostInterceptJavascriptInterface
                .injectJavaScriptInterceptor(getApplicationContext(), resourceStream)
                .getBytes(Charset.defaultCharset().displayName());
    }

    @Override
    public void postUrl(@NonNull String url, @NonNull byte[] resourceStream) {
        webView.postUrl(url, resourceStream);
    }

    /**
     * Displays an error dialog for rendering errors.
     *
     * @param dialogTag    Unique identifier of this dialog. Never {@code null}.
     * @param errorText    Error message meant to be displayed. Never {@code null}.
     */
    public void showErrorDialog(@NonNull String dialogTag, @NonNull String errorText) {
        // The dialog tag is what onClick matches to decide whether to finish. The single button
        // uses the platform's OK label.
        DialogUtil.showAlertDialog(this, dialogTag, null, errorText, null, null,
                getString(android.R.string.ok), false);
    }

    @Override
    public void showLoading() {
        loadingProgressBar.show();
    }

    @Override
    public void showOpenUrlNotAllowed() {
        // Called by the base client when opening URLs is not allowed. The dialog has no tag, so
        // dismissing it leaves the activity open.
        DialogUtil.showAlertDialog(this, null, R.string.str_open_url_and_attachment_not_allow);
    }
}
