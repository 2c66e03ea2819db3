/*
 * Click handler that toggles the fragment's copy button. When the button becomes checked, it shows
 * the copied label and puts dial-in text on the clipboard, labelled with the app name. That text
 * is built from dialInInfo, the thread title and pendingStreamId. Unchecking only restores the
 * copy label.
 */
package app.conversations.details.handlers;

import android.content.ClipData;
import android.view.View;

import com.torrotra.android.BaseApp;
import com.torrotra.android.R;
import com.torrotra.android.conversations.details.RoomDetailsFragment;

public final class DialInCopyClickListener implements View.OnClickListener
{
	public final RoomDetailsFragment fragment;

	@Override
	public final void onClick(View view)
	{
		// The checked state is flipped by hand first, so the branch below tests the new state.
		fragment.copyButton.setChecked(!fragment.copyButton.isChecked());
		if (fragment.copyButton.isChecked())
		{
			fragment.copyButton.setText(R.string.str_room_pref_dial_in_copied);
			String string = fragment.getString(R.string.app_name);
			// dialInInfo is set by DialInInfoLoadedAction and is dereferenced here, so it must be
			// loaded before the button can become checked.
			String generateDialInInfo = fragment.dialInInfo.generateDialInInfo(fragment.getContext(), fragment.thread.title, fragment.pendingStreamId);
			ClipData createClipDataFromPlainText = BaseApp.getCoreComponentFactory().getClipDataFactory().createClipDataFromPlainText(string, generateDialInInfo);
			BaseApp.getCoreComponentFactory().getClipboardManager().setPrimaryClip(createClipDataFromPlainText);
			return;
		}
		fragment.copyButton.setText(R.string.str_room_pref_dial_in_copy);
	}

	public DialInCopyClickListener(RoomDetailsFragment roomDetailsFragment)
	{
		this.fragment = roomDetailsFragment;
	}
}
