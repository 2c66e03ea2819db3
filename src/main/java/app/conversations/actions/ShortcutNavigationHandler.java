package app.conversations.actions;

import android.content.Intent;

import com.torrotra.android.conversations.ConversationsActivity;
import com.torrotra.android.main.MainActivity;
import com.torrotra.android.utils.IntentUtils;

import rx.functions.Action1;

/**
 * When the PIN code prompt is enforced, the conversation opened from a notification is reopened
 * from the main screen, which shows the prompt first.
 */
public final class ShortcutNavigationHandler implements Action1 {
    public final ConversationsActivity activity;

    @Override
    public final void call(Object pinPromptEnforced) {
        if (((Boolean) pinPromptEnforced).booleanValue()) {
            // NEW_TASK | CLEAR_TASK | NO_ANIMATION
            Intent intent = new Intent(activity, MainActivity.class).setFlags(268533760);
            if (activity.streamId != null) {
                intent.putExtra(MainActivity.EXTRA_SELECTED_TAB_TAG, MainActivity.STREAMS_TAB_TAG);
                intent.putExtra("short_cut_stream_id", activity.streamId);
            }
            IntentUtils.startActivitySafely(activity, intent);
            activity.finish();
        }
    }

    public ShortcutNavigationHandler(ConversationsActivity activity) {
        this.activity = activity;
    }
}
