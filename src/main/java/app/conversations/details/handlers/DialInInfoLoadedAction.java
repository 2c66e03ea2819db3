package app.conversations.details.handlers;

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
				// 4 is View.INVISIBLE, so the PIN fields keep their layout space. 0 is
				// View.VISIBLE.
				roomDetailsFragment.pinLabel.setVisibility(4);
				roomDetailsFragment.pinInputLayout.setVisibility(4);
				roomDetailsFragment.pinLdapLabel.setVisibility(0);
			}
			else {
				roomDetailsFragment.pinEditText.setText(roomDetailsFragment.dialInInfo.getPin());
			}
			roomDetailsFragment.accessCode.setText(roomDetailsFragment.dialInInfo.getMac());
			roomDetailsFragment.phoneNumbersAdapter.setDialInInfo(roomDetailsFragment.dialInInfo);
			// These sections are only ever shown here, never hidden.
			if (roomDetailsFragment.dialInInfo.isDialInEnabled())
			{
				roomDetailsFragment.dialInInfoLayout.setVisibility(0);
				roomDetailsFragment.dialInSegment.setVisibility(0);
			}
		}
	}

	public DialInInfoLoadedAction(RoomDetailsFragment roomDetailsFragment)
	{
		this.fragment = roomDetailsFragment;
	}
}
