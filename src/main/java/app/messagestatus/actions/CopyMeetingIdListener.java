/*
 * Copies the meeting ID shown in a message-status footer to the clipboard on a long press. The
 * footer holder does the copy and its confirmation.
 */
package app.messagestatus.actions;

import android.view.View;

import com.torrotra.android.R;
import com.torrotra.android.conversations.status.MessageStatusAdapter;

public final class CopyMeetingIdListener implements View.OnLongClickListener {
    public final MessageStatusAdapter.MessageStateFooterViewHolder holder;
    public final View targetView;

    public CopyMeetingIdListener(MessageStatusAdapter.MessageStateFooterViewHolder holder, View targetView) {
        this.holder = holder;
        this.targetView = targetView;
    }

    @Override
    public final boolean onLongClick(View view) {
        // The meeting ID is read when the press happens, and the confirmation is tied to
        // targetView rather than the pressed view.
        holder.copyToClipboard(this.targetView, holder.meetingIdView.getText().toString(), R.string.str_message_meeting_id_copied_to_clipboard);
        return true;
    }
}
