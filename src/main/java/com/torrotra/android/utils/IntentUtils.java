/*
 * Wraps activity and service starts so that listed failures are logged and reported as a false
 * return instead of thrown. Also builds launch intents that open the app on a conversation, post
 * or signal. Each launch intent comes from BaseApp.symphonyStartActivity with a caller-supplied
 * action plus one or two extras named by the EXTRA_ constants. createRedirectIntent nests one
 * intent inside another under EXTRA_REDIRECT_INTENT.
 */
package com.torrotra.android.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.torrotra.android.BaseApp;

import timber.log.Timber;

/**
 * Starts activities and services without crashing when nothing can handle the intent.
 */
public final class IntentUtils {

    /**
     * Readers of these intents must use the same keys; the string values, not the constant names,
     * are what the intent stores.
     */
    public static final String EXTRA_REDIRECT_INTENT = "redirect_intent";
    public static final String EXTRA_SHORTCUT_STREAM_ID = "short_cut_stream_id";
    public static final String EXTRA_SHORTCUT_MESSAGE_ID = "short_cut_message_id";
    public static final String EXTRA_SHORTCUT_POST_ID = "short_cut_post_id";
    public static final String EXTRA_SHORTCUT_SIGNAL_ID = "short_cut_signal_id";

    private IntentUtils() {
    }

    /**
     * @return false when no activity handles the intent or starting it fails
     */
    public static boolean startActivitySafely(@NonNull Context context, @NonNull Intent intent) {
        // Only ActivityNotFoundException and SecurityException are caught here; any other runtime
        // exception still propagates to the caller.
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            Timber.w(e, "Could not start activity for %s", intent);
            return false;
        }
    }

    public static boolean startActivitySafely(@NonNull Fragment fragment, @NonNull Intent intent) {
        // The Fragment overloads also catch IllegalStateException, which Fragment.startActivity
        // throws when the fragment is not attached to a host.
        try {
            fragment.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException | IllegalStateException e) {
            Timber.w(e, "Could not start activity for %s", intent);
            return false;
        }
    }

    public static boolean startActivityForResultSafely(@NonNull Fragment fragment, @NonNull Intent intent, int requestCode) {
        // Delegates with null options, meaning no activity launch options.
        return startActivityForResultSafely(fragment, intent, requestCode, null);
    }

    public static boolean startActivityForResultSafely(@NonNull Fragment fragment, @NonNull Intent intent, int requestCode,
            @Nullable Bundle options) {
        try {
            fragment.startActivityForResult(intent, requestCode, options);
            return true;
        } catch (ActivityNotFoundException | SecurityException | IllegalStateException e) {
            Timber.w(e, "Could not start activity for %s", intent);
            return false;
        }
    }

    public static boolean startActivityForResultSafely(@NonNull Activity activity, @NonNull Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            Timber.w(e, "Could not start activity for %s", intent);
            return false;
        }
    }

    /**
     * Starts a stack of activities, the last one on top.
     */
    public static boolean startActivitiesSafely(@NonNull Context context, @NonNull Intent[] intents) {
        try {
            // All intents go in one call; if any of them fails to resolve, the call throws and the
            // whole request reports false.
            context.startActivities(intents);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            Timber.w(e, "Could not start activities");
            return false;
        }
    }

    /**
     * Opens the app on a conversation (and a message in it), as notifications and shortcuts do.
     * The action makes intents for different targets distinct.
     */
    @NonNull
    public static Intent createMessageShortcutLaunchIntent(@Nullable String streamId, @Nullable String messageId, @NonNull String action) {
        // A null stream or message id is stored as a null extra rather than left out.
        return BaseApp.symphonyStartActivity(BaseApp.getContext())
                .setAction(action)
                .putExtra(EXTRA_SHORTCUT_STREAM_ID, streamId)
                .putExtra(EXTRA_SHORTCUT_MESSAGE_ID, messageId);
    }

    /**
     * Opens the app on a post.
     */
    @NonNull
    public static Intent createPostShortcutLaunchIntent(@NonNull String postId, @NonNull String action) {
        return BaseApp.symphonyStartActivity(BaseApp.getContext())
                .setAction(action)
                .putExtra(EXTRA_SHORTCUT_POST_ID, postId);
    }

    /**
     * Opens the app on a signal.
     */
    @NonNull
    public static Intent createSignalShortcutLaunchIntent(@NonNull String signalId, @NonNull String action) {
        return BaseApp.symphonyStartActivity(BaseApp.getContext())
                .setAction(action)
                .putExtra(EXTRA_SHORTCUT_SIGNAL_ID, signalId);
    }

    public static boolean startServiceSafely(@NonNull Context context, @NonNull Intent intent) {
        try {
            // startService returns null when no matching service exists, which also gives false.
            // IllegalStateException covers the background start restrictions of newer Android
            // versions.
            return context.startService(intent) != null;
        } catch (IllegalStateException | SecurityException e) {
            Timber.w(e, "Could not start service %s", intent);
            return false;
        }
    }

    public static boolean stopServiceSafely(@NonNull Context context, @NonNull Intent intent) {
        try {
            // Returns stopService's own result, which is false also when no matching service was
            // running.
            return context.stopService(intent);
        } catch (IllegalStateException | SecurityException e) {
            Timber.w(e, "Could not stop service %s", intent);
            return false;
        }
    }

    /**
     * Wraps an intent so that the target activity starts first and then hands the original on
     * (StartupActivity reads it back from {@link #EXTRA_REDIRECT_INTENT}).
     */
    @NonNull
    public static Intent createRedirectIntent(@NonNull Intent target, @NonNull Intent original) {
        // Mutates and returns target itself, not a copy; the original is stored as a Parcelable
        // extra.
        target.putExtra(EXTRA_REDIRECT_INTENT, original);
        // NEW_TASK lets target start from a non-activity context such as the application context.
        target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return target;
    }
}
