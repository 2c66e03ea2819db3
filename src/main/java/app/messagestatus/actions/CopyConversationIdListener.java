/*
 * Copies the conversation ID shown in a message-status footer to the clipboard on a long press.
 * The footer holder does the copy and shows the confirmation string.
 */
package app.messagestatus.actions;

import android.view.View;

import com.torrotra.android.R;
import com.torrotra.android.conversations.status.MessageStatusAdapter;

public final class CopyConversationIdListener implements View.OnLongClickListener {
    public final MessageStatusAdapter.MessageStateFooterViewHolder holder;
    public final View targetView;

    public CopyConversationIdListener(MessageStatusAdapter.MessageStateFooterViewHolder holder, View targetView) {
        this.holder = holder;
        this.targetView = targetView;
    }

    @Override
    public final boolean onLongClick(View view) {
        // The text is read from conversationIdView when the press happens, so it matches what the
        // holder last bound. The confirmation is shown against targetView, not against the pressed
        // view.
        holder.copyToClipboard(this.targetView, holder.conversationIdView.getText().toString(), R.string.str_message_conversation_id_copied_to_clipboard);
        // Returning true marks the long press as consumed.
        return true;
    }
}
