package app.conversations.details.handlers;

import android.content.ClipData;
import android.view.View;

import com.torrotra.android.BaseApp;
import com.torrotra.android.R;
import com.torrotra.android.conversations.details.RoomDetailsFragment;

/**
 * Each click flips the copy button's checked state.
 */
public final class DialInCopyClickListener implements View.OnClickListener
{
	public final RoomDetailsFragment fragment;

	@Override
	public final void onClick(View view)
	{
		RoomDetailsFragment roomDetailsFragment = fragment;
		roomDetailsFragment.copyButton.setChecked(!roomDetailsFragment.copyButton.isChecked());
		if (roomDetailsFragment.copyButton.isChecked())
		{
			roomDetailsFragment.copyButton.setText(R.string.str_room_pref_dial_in_copied);
			String string = roomDetailsFragment.getString(R.string.app_name);
			String generateDialInInfo = roomDetailsFragment.dialInInfo.generateDialInInfo(roomDetailsFragment.getContext(), roomDetailsFragment.thread.title, roomDetailsFragment.pendingStreamId);
			ClipData createClipDataFromPlainText = BaseApp.getCoreComponentFactory().getClipDataFactory().createClipDataFromPlainText(string, generateDialInInfo);
			BaseApp.getCoreComponentFactory().getClipboardManager().setPrimaryClip(createClipDataFromPlainText);
			return;
		}
		roomDetailsFragment.copyButton.setText(R.string.str_room_pref_dial_in_copy);
	}

	public DialInCopyClickListener(RoomDetailsFragment roomDetailsFragment)
	{
		this.fragment = roomDetailsFragment;
	}
}
