/*
 * Dialog click listener that maps a row index onto the fragment's own onClick, so the fragment
 * handles this list dialog like a two-button alert carrying the message id.
 */
package app.conversations.actions;

import android.content.DialogInterface;

import androidx.annotation.Nullable;

import com.torrotra.android.conversations.ConversationsFragment;
import com.torrotra.android.dialog.AlertDialogFragment;
import com.torrotra.android.utils.ParcelUtils;

/**
 * Turns the chosen row of the failed-message options (resend, delete, cancel) into the positive or
 * negative button that the fragment handles. Cancel does nothing.
 */
public final class MessageActionDialogListener implements AlertDialogFragment.OnClickListener {
    public final ConversationsFragment fragment;
    public final String messageId;

    @Override
    public final void onClick(DialogInterface dialog, String tag, int which, @Nullable ParcelUtils.Persistent[] args) {
        // When the dialog passes no args, the stored message id is wrapped as the single argument
        // so the fragment still knows which message the choice is for.
        ParcelUtils.Persistent[] messageArgs = args != null ? args : new ParcelUtils.Persistent[]{new ParcelUtils.Persistent(this.messageId)};
        // Row 0 becomes BUTTON_POSITIVE and row 1 BUTTON_NEGATIVE; any other index, such as 2,
        // falls through and nothing is called.
        if (which == 0) {
            this.fragment.onClick(dialog, tag, DialogInterface.BUTTON_POSITIVE, messageArgs);
        } else if (which == 1) {
            this.fragment.onClick(dialog, tag, DialogInterface.BUTTON_NEGATIVE, messageArgs);
        }
    }

    public MessageActionDialogListener(ConversationsFragment fragment, String messageId) {
        this.fragment = fragment;
        this.messageId = messageId;
    }
}
