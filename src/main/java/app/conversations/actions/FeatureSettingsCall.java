/*
 * Applies pod settings to the fragment when they arrive: swipe-to-reply follows the replies
 * feature flag, and the message adapter follows the bookmarks feature flag.
 */
package app.conversations.actions;

import com.torrotra.android.conversations.ConversationsFragment;
import com.torrotra.android.core.api.coreObjects.PodSettings;

import rx.functions.Action1;

public final class FeatureSettingsCall implements Action1 {
    public final ConversationsFragment fragment;

    @Override
    public final void call(Object settings) {
        // The emitted value must be PodSettings, or the cast throws ClassCastException.
        PodSettings podSettings = (PodSettings) settings;
        fragment.swipeToReplyCallback.setFeatureRepliesEnabled(podSettings.hasFeatureRepliesEnabled());
        fragment.messageAdapter.setFeatureBookmarksEnabled(podSettings.hasFeatureBookmarksEnabled());
    }

    public FeatureSettingsCall(ConversationsFragment fragment) {
        this.fragment = fragment;
    }
}
