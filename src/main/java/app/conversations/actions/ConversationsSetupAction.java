package app.conversations.actions;

import com.torrotra.android.conversations.ConversationsFragment;
import com.torrotra.android.utils.BooleanUtils;

import rx.functions.Action1;

/**
 * Receives the screen-sharing-only entitlement: meetings are offered from then on, with the share
 * icon when only screen sharing is allowed, and the menu is rebuilt.
 */
public final class ConversationsSetupAction implements Action1 {
    public final ConversationsFragment fragment;

    @Override
    public final void call(Object screenSharingOnly) {
        fragment.showShareIcon = BooleanUtils.nullToFalse((Boolean) screenSharingOnly);
        fragment.meetingEnabled = true;
        fragment.invalidateOptionsMenu();
    }

    public ConversationsSetupAction(ConversationsFragment fragment) {
        this.fragment = fragment;
    }
}
