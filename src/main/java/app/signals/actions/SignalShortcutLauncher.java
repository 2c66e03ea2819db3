/*
 * When the emitted flag is true, it leaves the signal messages screen for MainActivity and points
 * it at the signals tab and this activity's channel when one is set. When the flag is false
 * nothing happens.
 */
package app.signals.actions;

import android.content.Intent;

import com.torrotra.android.main.MainActivity;
import com.torrotra.android.signals.SignalMessagesActivity;
import com.torrotra.android.utils.IntentUtils;

import rx.functions.Action1;

public final class SignalShortcutLauncher implements Action1 {
    public final SignalMessagesActivity activity;

    public SignalShortcutLauncher(SignalMessagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void call(Object pinPromptEnforced) {
        if (((Boolean) pinPromptEnforced).booleanValue()) {
            // NEW_TASK | CLEAR_TASK | NO_ANIMATION
            Intent intent = new Intent(activity, MainActivity.class).setFlags(268533760);
            // Without a channel ID, MainActivity opens with no tab or signal extras.
            if (activity.channelId != null) {
                intent.putExtra(MainActivity.EXTRA_SELECTED_TAB_TAG, "SIGNALS_TAB_TAG");
                intent.putExtra("short_cut_signal_id", activity.channelId);
            }
            IntentUtils.startActivitySafely(activity, intent);
            // Finishing after the start removes this activity, so the user does not come back to
            // it.
            activity.finish();
        }
    }
}
