package com.torrotra.android.network;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.framework.IAutoLinkManager;

/**
 * Handles no link itself: the callers then open the system's mail or dial activity.
 */
public class DefaultAutoLinkManager implements IAutoLinkManager {

    @Override
    public boolean onEmailClick(@NonNull Context context, @NonNull Uri mailto, @Nullable String to, @Nullable String subject) {
        return false;
    }

    @Override
    public boolean onPhoneNumberClick(@NonNull Context context, @NonNull Uri tel) {
        return false;
    }
}
