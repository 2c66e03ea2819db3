package app.conversations.details.handlers;

import android.view.View;

import com.torrotra.android.conversations.details.RoomDetailsFragment;
import com.torrotra.android.rtc.MeetingAccessManager;

import rx.functions.Action1;

/**
 * Fills the dial-in section once MeetingAccessManager.DialInInfo arrives.
 */
public final class DialInInfoLoadedAction implements Action1
{
	public final RoomDetailsFragment fragment;

	@Override
	public final void call(Object obj)
	{
		RoomDetailsFragment roomDetailsFragment = fragment;
		MeetingAccessManager.DialInInfo info = (MeetingAccessManager.DialInInfo) obj;
		// A fragment without a context is skipped entirely, and dialInInfo stays unchanged.
		if (roomDetailsFragment.getContext() != null)
		{
			roomDetailsFragment.dialInInfo = info;
			if (roomDetailsFragment.dialInInfo.isLdap())
			{
				// INVISIBLE, so the PIN fields keep their layout space.
				roomDetailsFragment.pinLabel.setVisibility(View.INVISIBLE);
				roomDetailsFragment.pinInputLayout.setVisibility(View.INVISIBLE);
				roomDetailsFragment.pinLdapLabel.setVisibility(View.VISIBLE);
			}
			else {
				roomDetailsFragment.pinEditText.setText(roomDetailsFragment.dialInInfo.getPin());
			}
			roomDetailsFragment.accessCode.setText(roomDetailsFragment.dialInInfo.getMac());
			roomDetailsFragment.phoneNumbersAdapter.setDialInInfo(roomDetailsFragment.dialInInfo);
			// These sections are only ever shown here, never hidden.
			if (roomDetailsFragment.dialInInfo.isDialInEnabled())
			{
				roomDetailsFragment.dialInInfoLayout.setVisibility(View.VISIBLE);
				roomDetailsFragment.dialInSegment.setVisibility(View.VISIBLE);
			}
		}
	}

	public DialInInfoLoadedAction(RoomDetailsFragment roomDetailsFragment)
	{
		this.fragment = roomDetailsFragment;
	}
}
