/*
 * Toggles the room details fragment's copy-link button. When the toggle turns on, the fragment's
 * pendingStreamId is put on the system clipboard as plain text, labelled with the app name.
 */
package app.conversations.details.handlers;

import android.content.ClipData;
import android.view.View;
import android.widget.CheckedTextView;

import com.torrotra.android.BaseApp;
import com.torrotra.android.R;
import com.torrotra.android.conversations.details.RoomDetailsFragment;

public final class CopyMeetingLinkClickListener implements View.OnClickListener {
    public final RoomDetailsFragment fragment;

    @Override
    public final void onClick(View view) {
        CheckedTextView copyLinkButton = fragment.copyLinkButton;
        // The checked state flips on each click, so successive clicks alternate between copying
        // and resetting the label.
        copyLinkButton.setChecked(!copyLinkButton.isChecked());
        if (fragment.copyLinkButton.isChecked()) {
            fragment.copyLinkButton.setText(R.string.str_room_pref_meeting_link_copied);
            // Copying happens only on the change to checked. The clip's label is the app_name
            // string, and its text is pendingStreamId.
            String link = fragment.pendingStreamId;
            String label = fragment.getString(R.string.app_name);
            ClipData clipData = BaseApp.getCoreComponentFactory().getClipDataFactory().createClipDataFromPlainText(label, link);
            BaseApp.getCoreComponentFactory().getClipboardManager().setPrimaryClip(clipData);
            return;
        }
        // Unchecking copies nothing and leaves the clipboard unchanged; it only restores the copy
        // label.
        fragment.copyLinkButton.setText(R.string.str_room_pref_meeting_link_copy);
    }

    public CopyMeetingLinkClickListener(RoomDetailsFragment roomDetailsFragment) {
        this.fragment = roomDetailsFragment;
    }
}
