/*
 * RxJava action that, when the pin prompt is enforced, opens MainActivity and finishes the post
 * screen. A false value leaves the activity as it is.
 */
package app.posts;

import android.content.Intent;

import com.torrotra.android.main.MainActivity;
import com.torrotra.android.posts.ViewPostActivity;
import com.torrotra.android.utils.IntentUtils;

import java.util.Objects;

import rx.functions.Action1;

public final class ViewPostFinishToFollowing implements Action1 {
    public final ViewPostActivity activity;

    public ViewPostFinishToFollowing(ViewPostActivity viewPostActivity) {
        this.activity = viewPostActivity;
    }

    @Override
    public void call(Object pinPromptEnforcedIn) {
        Boolean pinPromptEnforced = (Boolean) pinPromptEnforcedIn;
        Objects.requireNonNull(activity);
        // Unboxing throws NullPointerException if the emitted Boolean is null.
        if (pinPromptEnforced.booleanValue()) {
            Intent flags = new Intent(activity, MainActivity.class).setFlags(268533760);
            // Without a message id, the main screen opens with no tab or post extras.
            if (activity.messageId != null) {
                flags.putExtra(MainActivity.EXTRA_SELECTED_TAB_TAG, "FOLLOWING_TAB_TAG");
                flags.putExtra("short_cut_post_id", activity.messageId);
            }
            IntentUtils.startActivitySafely(activity, flags);
            activity.finish();
        }
    }
}
