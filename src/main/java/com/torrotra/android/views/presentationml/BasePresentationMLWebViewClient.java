package com.torrotra.android.views.presentationml;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import app.presentationml.webview.WebViewClientCallback;

import com.torrotra.android.BaseApp;
import com.torrotra.android.profile.ProfileActivity;
import com.torrotra.android.utils.webview.CustomWebViewClient;
import com.torrotra.android.utils.webview.WebViewCookieManager;
import com.torrotra.android.views.presentationml.javascriptbridge.JavascriptClient;

import timber.log.Timber;

/**
 * Fundamental functions of a {@link CustomWebViewClient} for a {@link PresentationMLWebView}:
 * <ul>
 * <li>builds {@link Intent}s from internal deeplinks</li>
 * <li>sends rendering commands for PresentationML to a {@link JavascriptClient}</li>
 * <li>enables copy support before rendering if copying is permitted</li>
 * <li>handles deeplinks with the Symphony scheme</li>
 * <li>shows a notice instead of opening external URLs if external URLs are not enabled</li>
 * </ul>
 */
@VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
public class BasePresentationMLWebViewClient extends CustomWebViewClient implements ValueCallback<String> {

    @NonNull
    public final PresentationMLWebView presentationWebView;

    @NonNull
    public final JavascriptClient javascriptClient;

    @NonNull
    public final PresentationMLDisplayDetail displayDetail;

    /**
     * Main constructor.
     *
     * @param presentationWebView    Reference to a simple {@link PresentationMLWebView} implementation for showing/
     *                               hiding loading and showing that open URLs are not allowed. Never {@code null}.
     * @param javascriptClient       {@link JavascriptClient} for rendering Presentation ML elements.
     *                               Never {@code null}.
     * @param webViewCookieManager   The application {@link WebViewCookieManager}. Never {@code null}.
     * @param displayDetail          Serialized parameters of the Presentation ML JSONObject and any required entity
     *                               data to render and permissions needed. Never {@code null}.
     */
    public BasePresentationMLWebViewClient(@NonNull PresentationMLWebView presentationWebView,
                                    @NonNull JavascriptClient javascriptClient,
                                    @NonNull WebViewCookieManager webViewCookieManager,
                                    @NonNull PresentationMLDisplayDetail displayDetail) {
        super(webViewCookieManager);
        this.presentationWebView = presentationWebView;
        this.javascriptClient = javascriptClient;
        this.displayDetail = displayDetail;
    }

    /**
     * Builds an {@link Intent} from an internal reference.
     *
     * @param context    Context to instantiate the intent with.
     * @param parsedUri  Parsed reference to build an intent from.
     * @return A profile {@link Intent} if the {@code uri} carries a {@code userId} parameter, else {@code null}.
     */
    @Nullable
    public static Intent createIntentFromUri(@NonNull Context context, @NonNull Uri parsedUri) {
        // A query like "userId=" gives an empty string rather than null, so it still produces a
        // profile intent.
        String userId = parsedUri.getQueryParameter("userId");
        if (userId != null) return ProfileActivity.createIntent(context, userId, true);
        else return null;
    }

    /**
     * Logs debug information only if the app policy allows network debugging.
     *
     * @param message    A text message with string formats built in. Never {@code null}.
     * @param objs       Any data being applied to the string format. {@code null} is ok in the array.
     */
    public static void logDebugSafely(@NonNull String message, @Nullable Object... objs) {
        // The policy is read again on every call, so a policy change affects the next log line.
        // When the policy forbids it, nothing is logged at all, including errors.
        if (BaseApp.getCoreComponentFactory().getAppPolicy().advancedAllows().networkDebugging()) {
            Timber.d(message, objs);
        }
    }

    /**
     * Logs error information only if the app policy allows network debugging.
     *
     * @param t          The exception/error that was thrown probably. Never {@code null}.
     * @param message    A text message with string formats built in. Never {@code null}.
     * @param objs       Any data being applied to the string format. {@code null} is ok in the array.
     */
    public static void logErrorSafely(@NonNull Throwable t, @NonNull String message, @Nullable Object... objs) {
        if (BaseApp.getCoreComponentFactory().getAppPolicy().advancedAllows().networkDebugging()) {
            Timber.e(t, message, objs);
        }
    }

    /**
     * Logs informative information only if the app policy allows network debugging.
     *
     * @param message    A text message with string formats built in. Never {@code null}.
     * @param objs       Any data being applied to the string format. {@code null} is ok in the array.
     */
    public static void logInfoSafely(@NonNull String message, @Nullable Object... objs) {
        if (BaseApp.getCoreComponentFactory().getAppPolicy().advancedAllows().networkDebugging()) {
            Timber.i(message, objs);
        }
    }

    /**
     * Passes a Presentation ML JSONObject and any required entity data to be rendered from the Js layer.
     */
    public final void renderDisplayDetail() {
        // This client is passed as the ValueCallback, so onReceiveValue hides the loading screen
        // once the renderer returns.
        javascriptClient.renderPresentationML(displayDetail.presentationML,
                displayDetail.entityJSON, displayDetail.messageId, displayDetail.userId,
                displayDetail.conversationId, displayDetail.conversationType, this);
    }

    /**
     * Getter for the PresentationML webview.
     *
     * @return Reference to a {@link PresentationMLWebView}. Never {@code null}.
     */
    @NonNull
    public PresentationMLWebView getPresentationMLWebView() {
        return presentationWebView;
    }

    /**
     * Places an intent back onto the {@link Context} to handle intents in the activity. Here so it can be unit tested.
     *
     * @param context    Context to get the {@link Intent} with. Never {@code null}.
     * @param intent     {@link Intent} to fire an activity with. Never {@code null}.
     */
    @VisibleForTesting
    public void handleDeeplink(@NonNull Context context, @NonNull Intent intent) {
        // Kept as a separate overridable method so tests can capture the intent instead of
        // starting an activity.
        context.startActivity(intent);
    }

    /**
     * If the internal renderer page is loaded, the PresentationML gets rendered (after enabling copy support if
     * permitted). Any other page hides the loading screen.
     *
     * @param view       Webview to perform the page load on. Never {@code null}.
     * @param url        The URL to go to. May be {@code null}.
     */
    @Override
    public void onPageFinished(@NonNull WebView view, @Nullable String url) {
        super.onPageFinished(view, url);

        // Only this exact asset URL starts rendering. When copying is allowed, renderDisplayDetail
        // is not called here; it is left to the callback that wraps this client. In both branches
        // the loading screen stays up until the renderer answers.
        if ("file:///android_asset/presentationml/renderer.html".equals(url)) {
            if (displayDetail.isCopyAllowed) javascriptClient.enableCopy(new WebViewClientCallback(this));
            else renderDisplayDetail();
        }
        else presentationWebView.hideLoading();
    }

    /**
     * If a page load is being initiated then the loading screen needs to be shown.
     *
     * @param view       Webview to perform the page start on. Never {@code null}.
     * @param url        The URL to go to. May be {@code null}.
     * @param favicon    The favicon for this page if it already exists in the database, otherwise {@code null}.
     */
    @Override
    public void onPageStarted(@NonNull WebView view, @Nullable String url, @Nullable Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Every page start shows the loading screen again, including navigations inside the
        // WebView.
        presentationWebView.showLoading();
    }

    /**
     * Both overloads funnel into the Uri version, so the string-based and request-based WebView
     * callbacks decide the same way.
     */
    @Override
    public boolean shouldOverrideUrlLoading(@NonNull WebView view, @NonNull String url) {
        return shouldOverrideUrlLoading(view, Uri.parse(url));
    }

    @Override
    public boolean shouldOverrideUrlLoading(@NonNull WebView view, @NonNull WebResourceRequest request) {
        return shouldOverrideUrlLoading(view, request.getUrl());
    }

    @Override
    public void onReceiveValue(String ignored) {
        // The rendered value is ignored; its arrival only signals that rendering has finished.
        presentationWebView.hideLoading();
    }


    @VisibleForTesting
    public boolean shouldOverrideUrlLoading(@NonNull WebView view, @NonNull Uri request) {
        // Deeplink handling logic
        if ("symphony".equals(request.getScheme())) {
            // Only "symphony" links carrying a userId are handled. Returning false for the others
            // lets the WebView try to load them itself.
            Intent intent = createIntentFromUri(view.getContext(), request);

            if (intent != null) {
                handleDeeplink(view.getContext(), intent);
                return true;
            } else {
                logDebugSafely("Handling of uri=%s is not implemented.", request);
                return false;
            }
        }

        // Conditionally handle external URLs
        if (!displayDetail.allowOpenUrl) {
            // Returning true cancels the navigation, so the renderer page stays on screen behind
            // the notice.
            presentationWebView.showOpenUrlNotAllowed();
            return true;
        }

        // Open external URLs outside of the renderer WebView
        try {
            // The result is always true, even when no activity can open the link, so the renderer
            // WebView never navigates to an external page. Errors are logged only when the policy
            // allows it.
            handleDeeplink(view.getContext(), new Intent(Intent.ACTION_VIEW, request));
        } catch (ActivityNotFoundException | SecurityException | IllegalArgumentException e) {
            logErrorSafely(e, "No activity could open uri=%s.", request);
        }
        return true;
    }
}
