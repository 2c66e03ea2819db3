/*
 * Decides whether messages in a stream may be copied. The stream's own copy-disabled flag is
 * checked first. If mobile entitlements are enabled they decide next; otherwise the basic app
 * policy decides.
 */
package com.torrotra.android.utils;

import androidx.annotation.NonNull;

import com.torrotra.android.BaseApp;
import com.torrotra.android.core.api.coreObjects.PodEntitlements;
import com.torrotra.android.core.api.coreObjects.StreamData;

public final class PolicyUtils {

    public static boolean isCopyAllowed(@NonNull final StreamData streamData) {
        // A stream that disables copying always blocks it, whatever the entitlements or policy
        // say.
        if (streamData.getStream().isCopyDisabled()) {
            return false;
        }

        final PodEntitlements entitlements = PodEntitlements.get();

        if (entitlements.getEnabledMobileEntitlements()) {
            return !entitlements.getDisabledMobileMessageCopy();
        }

        return BaseApp.getCoreComponentFactory().getAppPolicy().basicAllows().copy();
    }

}
