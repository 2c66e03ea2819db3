package com.torrotra.android.framework;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Gets the first chance at email and phone links. Returns true when it handled the click, false to
 * let the caller start the system activity.
 */
public interface IAutoLinkManager {

    boolean onEmailClick(@NonNull Context context, @NonNull Uri mailto, @Nullable String to, @Nullable String subject);

    boolean onPhoneNumberClick(@NonNull Context context, @NonNull Uri tel);
}
