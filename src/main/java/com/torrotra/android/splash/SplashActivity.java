/*
 * Decides where the app goes at launch and then, on most paths, finishes itself.
 * onInitializedCreate starts performance traces based on the login state and makes sure the local
 * database is initialized. onInitializedResume then reads the launching intent. A complete
 * reset-password deep link wins even when logged out. A logged-in user is sent to the main screen
 * with the deep link, shortcut extras and traces, or straight to a conversation, post or signal. A
 * logged-out user goes to email verification or login. The trace fields are written in create and
 * read in resume, so that order matters.
 */
package com.torrotra.android.splash;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.splash.OpenPushNotificationAction;

import com.torrotra.android.App;
import com.torrotra.android.base.SymphonyFrameworkInitializableActivity;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.UserSettings;
import com.torrotra.android.deeplink.ActionType;
import com.torrotra.android.deeplink.DeepLink;
import com.torrotra.android.login.emailverification.verifyemail.VerifyEmailActivity;
import com.torrotra.android.main.MainActivity;
import com.torrotra.android.pincode.PinCodeDisplayHandler;
import com.torrotra.android.utils.IntentUtils;
import com.torrotra.android.utils.Router;
import com.torrotra.android.utils.RxUtils;
import com.torrotra.android.utils.Utils;
import com.torrotra.modules.performance.trace.SymphonyTraceExecutionManager;
import com.torrotra.modules.performance.trace.TraceExecution;
import com.torrotra.modules.performance.trace.TraceExecutionManager;

import org.apache.commons.lang.StringUtils;

public class SplashActivity extends SymphonyFrameworkInitializableActivity {
    /**
     * Set only when the user was logged in during onInitializedCreate; otherwise stays null and is
     * not forwarded to MainActivity.
     */
    @Nullable
    public TraceExecution appStartTrace;

    /**
     * Holds the trace removed from TraceExecutionManager under the remote start-up key, so it is
     * forwarded at most once from here. It can be null if nothing was stored under that key.
     */
    @Nullable
    public TraceExecution remoteRefreshTrace;

    /**
     * Returns null both when the uri is null and when it has no "name" query parameter.
     */
    @Nullable
    public static String getName(@Nullable Uri uri) {
        if (uri != null) {
            return uri.getQueryParameter("name");
        }
        return null;
    }

    /**
     * Lower-cases the "username" query parameter, e.g. "?username=JDoe" gives "jdoe"; null uri or
     * missing parameter gives null.
     */
    @Nullable
    public static String getUsername(@Nullable Uri uri) {
        String username;
        if (uri != null) {
            username = uri.getQueryParameter("username");
            if (username != null) {
                username = username.toLowerCase();
            }
        } else {
            username = null;
        }
        return username;
    }

    @Override
    public void onInitializedCreate(@Nullable Bundle savedInstanceState) {
        TraceExecutionManager traceExecutionManager = TraceExecutionManager.INSTANCE;
        String endPointPrefix = getDependenciesContainer().getRemoteDataManager().getEndpointPrefix();
        boolean isUserLoggedIn = UserSettings.get().isUserLogin();
        // The remote-refresh trace is removed from the shared manager whether or not the user is
        // logged in; it is kept only on the logged-in path.
        TraceExecution traceExecutionRemoteRefreshed = traceExecutionManager.remove("TRACE_FULL_APP_START_UP_REMOTE_KEY");
        if (isUserLoggedIn) {
            // The same pin-code result marks both the new start-up trace and the remote-refresh
            // trace as secured or not.
            boolean secured = PinCodeDisplayHandler.getInstance().checkPinCodeIfNeeded();
            appStartTrace = SymphonyTraceExecutionManager.startTraceAppStartUp(endPointPrefix, getDependenciesContainer().getDataServer().getUserId(), secured);
            if (traceExecutionRemoteRefreshed != null) {
                SymphonyTraceExecutionManager.setSecured(traceExecutionRemoteRefreshed, secured);
            }
            remoteRefreshTrace = traceExecutionRemoteRefreshed;
        } else {
            // When logged out, no trace is kept on this activity; a combined start-up-and-login
            // trace is stored in the shared manager under "TRACE_LOGIN_KEY" instead.
            traceExecutionManager.put("TRACE_LOGIN_KEY", SymphonyTraceExecutionManager.startTraceAppStartUpAndLogin(endPointPrefix));
        }
        // make sure the local DB is initialized before continuing
        ((App)getApplication()).checkDBStatusAndInitializeItIfNeeded();
    }

    @Override
    public void onInitializedResume() {
        super.onInitializedResume();

        Uri data = getIntent().getData();
        // Launches from recents carry the old intent data, so deep links are only acted on when
        // FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY is clear.
        boolean isNotFromHistory = (getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0;
        if (data != null && isNotFromHistory) {
            // check if we need to launch the reset password deep link,
            // before checking whether the user is logged in
            DeepLink deepLink = new DeepLink(data);
            // All three of pod URL, plid and user ID must be present; if any is null the link
            // falls through to the login-based routing below.
            if (deepLink.getActionType() == ActionType.RESET_PASSWORD && deepLink.getPodUrl() != null &&
                    deepLink.getPlid() != null && deepLink.getUserId() != null) {
                // clear the intent data so that we don't open the deep link here again
                getIntent().setData(null);
                Router.openResetPasswordActivity(this, deepLink.getPodUrl(), deepLink.getPlid(),deepLink.getUserId());
                // Returns without calling finish(), unlike the other routing paths.
                return;
            }
        }

        if (UserSettings.get().isUserLogin()) {
            if (data != null && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0) {
                // if we've been launched with a deep link, route to the proper screen
                DeepLink deepLink = new DeepLink(data);
                Intent mainActivity = new Intent(this, MainActivity.class);
                // The whole DeepLink object travels as an extra so MainActivity does the routing;
                // putExtra requires it to be Parcelable or Serializable.
                mainActivity.putExtra("deep_link", deepLink);
                mainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                IntentUtils.startActivitySafely(this, mainActivity);

                finish();
            } else {
                // grab any extras from the intent and either route to another screen or
                // go to the main activity directly so that it can handle those extras
                boolean startScreenShare = Utils.getAndRemoveBooleanFromIntentExtras(getIntent(),
                        "start_screen_share", false);
                String streamId = Utils.getAndRemoveStringFromIntentExtras(getIntent(),
                        "short_cut_stream_id");
                String postId = Utils.getAndRemoveStringFromIntentExtras(getIntent(),
                        "short_cut_post_id");
                String signalId = Utils.getAndRemoveStringFromIntentExtras(getIntent(),
                        "short_cut_signal_id");

                // Direct routing picks the first present ID in the order stream, post, signal. For
                // example, with both a stream ID and a post ID and no screen share, only the
                // conversation opens.
                if (!startScreenShare) {
                    // route directly to the requested screen when no screen share is requested

                    if (streamId != null) {
                        routeToConversation(streamId);
                        // Returns without finish(); opening the conversation is left to the async
                        // subscription in routeToConversation.
                        return;
                    }
                    if (postId != null) {
                        Router.startMainAndViewPostActivity(this, postId);
                        finish();
                        return;
                    }
                    if (signalId != null) {
                        Router.startMainAndSignalMessagesActivity(this, signalId);
                        finish();
                        return;
                    }
                }

                // Reached when a screen share is requested or no shortcut ID was given; every ID
                // found is then forwarded for MainActivity to handle.
                Intent mainActivityIntent = new Intent(this, MainActivity.class);
                if (streamId != null) {
                    mainActivityIntent.putExtra("short_cut_stream_id", streamId);
                }
                if (postId != null) {
                    mainActivityIntent.putExtra(MainActivity.EXTRA_SELECTED_TAB_TAG, "FOLLOWING_TAB_TAG");
                    mainActivityIntent.putExtra("short_cut_post_id", postId);
                }
                if (signalId != null) {
                    // If both a post ID and a signal ID are present, this overwrites the selected
                    // tab, so SIGNALS_TAB_TAG wins.
                    mainActivityIntent.putExtra(MainActivity.EXTRA_SELECTED_TAB_TAG, "SIGNALS_TAB_TAG");
                    mainActivityIntent.putExtra("short_cut_signal_id", signalId);
                }

                String messageId = Utils.getAndRemoveStringFromIntentExtras(getIntent(),
                        "short_cut_message_id");
                if (messageId != null) {
                    mainActivityIntent.putExtra("short_cut_message_id", messageId);
                }

                String screenShareName = Utils.getAndRemoveStringFromIntentExtras(getIntent(),
                        "start_screen_share_name");
                if (screenShareName != null) {
                    mainActivityIntent.putExtra("start_screen_share_name", screenShareName);
                }
                // Always set, including false, so MainActivity receives an explicit value.
                mainActivityIntent.putExtra("start_screen_share", startScreenShare);

                if (appStartTrace != null) {
                    Utils.putParcelableIntoIntentBundleExtras(
                            mainActivityIntent,
                            "trace_execution",
                            appStartTrace);
                }
                if (remoteRefreshTrace != null) {
                    Utils.putParcelableIntoIntentBundleExtras(
                            mainActivityIntent,
                            "trace_execution_remote_refreshed",
                            remoteRefreshTrace);
                }

                IntentUtils.startActivitySafely(this, mainActivityIntent);
                finish();
            }
        } else {
            boolean isEmailVerification = false;
            // if we're not logged in, check if we're opening from an email verification link
            Uri intentData = getIntent().getData();
            // StringUtils.equals is null-safe, so a URI without a host simply fails the check.
            if (intentData != null && StringUtils.equals(intentData.getHost(), "emailVerification")) {
                isEmailVerification = true;

                Intent verifyEmailActivity = new Intent(this, VerifyEmailActivity.class);
                verifyEmailActivity.setData(intentData);
                IntentUtils.startActivitySafely(this, verifyEmailActivity);
            }

            if (!isEmailVerification) {
                Router.startLoginActivity(this);
            }

            // Finishes whichever of the two screens was started.
            finish();
        }
    }

    @Override
    public final boolean shouldAlwaysBlockScreenshots() {
        return false;
    }

    /**
     * Loads the stream specified by the ID and routes to it
     *
     * @param streamId Stream to load
     */
    public void routeToConversation(@NonNull final String streamId) {
        // The stream is fetched asynchronously and OpenPushNotificationAction receives the result.
        // The subscription is registered through addSubscription from the base activity.
        addSubscription(RxUtils.makeObservable(DataServer.instance().getStreamAsync(streamId)).subscribe(new OpenPushNotificationAction(this, streamId)));
    }
}
