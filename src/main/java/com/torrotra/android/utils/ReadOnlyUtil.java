/*
 * Decides whether the current user may post to a stream. Posting is blocked when the stream is
 * read-only for a non-owner, or when it is cross-pod and the current user's external IM is off. A
 * null stream counts as blocked in both checks.
 */
package com.torrotra.android.utils;

import androidx.annotation.Nullable;

import com.torrotra.android.core.api.coreObjects.ConversationThread;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.utils.generic_search.IGenericItem;

public final class ReadOnlyUtil {

    public static boolean cannotSendMessageToStream(@Nullable final StreamData streamData) {
        // StreamData is passed as an IGenericItem here, so the cross-pod check reads the stream's
        // cross-pod flag.
        return ReadOnlyUtil.isReadOnly(streamData) || isXPodAndExternalImIsDisabled(streamData);
    }

    public static boolean isReadOnly(@Nullable final StreamData streamData) {
        if (streamData == null) {
            return true;
        }

        final ConversationThread streamInfo = streamData.stream;

        // Owners can post even in a stream marked read-only.
        if (streamInfo.isOwner) {
            return false;
        }

        return streamInfo.readOnly;
    }

    public static boolean isXPodAndExternalImIsDisabled(@Nullable final IGenericItem iGenericItem) {
        if (iGenericItem == null) {
            return true;
        }

        // Same-pod items always pass, so the current user's contact is only read for cross-pod
        // items.
        final boolean isXPod = iGenericItem.getCrossPod();

        if (!isXPod) {
            return false;
        }

        return !ContactUtils.getCurrentUserContact().isExternalIMEnabled();
    }
}
