/*
 * Clears the fragment's reply message on each click; which view was clicked is ignored, so one
 * instance can serve several views.
 */
package app.conversations.actions;

import android.view.View;

import com.torrotra.android.conversations.ConversationsFragment;

public final class FragmentActionClickListener implements View.OnClickListener {
    public final ConversationsFragment fragment;

    @Override
    public final void onClick(View view) {
        this.fragment.clearReplyMessage();
    }

    public FragmentActionClickListener(ConversationsFragment fragment) {
        this.fragment = fragment;
    }
}
