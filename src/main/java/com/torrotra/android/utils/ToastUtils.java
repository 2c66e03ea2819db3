/*
 * Shows Android toasts from a string resource or a ready string, using the short duration by
 * default. The resource overloads resolve the text and delegate to the string overloads. One
 * variant formats a character-limit message and centres it on screen.
 */
package com.torrotra.android.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.torrotra.android.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ToastUtils {

    /**
     * Source-only IntDef, so lint accepts only the two duration constants below for
     * Duration-annotated parameters.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({TOAST_DURATION_SHORT, TOAST_DURATION_LONG})
    public @interface Duration {}

    /**
     * Aliases of Toast's own constants, so they can be passed straight to Toast.makeText.
     */
    public static final int TOAST_DURATION_SHORT = Toast.LENGTH_SHORT;
    public static final int TOAST_DURATION_LONG = Toast.LENGTH_LONG;

    public static void showDefaultToast(@NonNull Context context, @StringRes int messageResId) {
        String message = context.getString(messageResId);
        showDefaultToast(context, message);
    }

    public static void showDefaultToast(@NonNull Context context, @NonNull String message) {
        showToast(context, message, TOAST_DURATION_SHORT);
    }

    public static void showMessageLengthLimitReached(@NonNull Context context, int max) {
        // The resource string is used as a format pattern with max as its argument.
        final String message = String.format(
                context.getString(R.string.str_message_toolbar_character_limit_reached),
                max
        );
        final Toast toast = Toast.makeText(context, message, TOAST_DURATION_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showToast(
            @NonNull Context context,
            @StringRes int messageResId,
            @Duration int duration
    ) {
        String message = context.getString(messageResId);
        showToast(context, message, duration);
    }

    public static void showToast(
            @NonNull Context context,
            @NonNull String message,
            @Duration int duration
    ) {
        Toast.makeText(context, message, duration).show();
    }

    // NO NETWORK TOAST

    public static void showToastNoNetwork(@NonNull Context context, @StringRes int messageResId) {
        // The message is shown only when NetworkUtils.isOnline reports true; otherwise the call
        // does nothing.
        if (NetworkUtils.isOnline(context)) {
            showDefaultToast(context, messageResId);
        }
    }

}
