/*
 * Rx callback that stores loaded dial-in info on the room details fragment and fills its PIN,
 * access code and phone number views. It reveals the dial-in sections only when dial-in is
 * enabled.
 */
package app.conversations.details.handlers;

import android.view.View;

import com.torrotra.android.conversations.details.RoomDetailsFragment;
import com.torrotra.android.rtc.MeetingAccessManager;

import rx.functions.Action1;

public final class DialInInfoLoadedAction implements Action1
{
	public final RoomDetailsFragment fragment;

	@Override
	public final void call(Object dialInInfo)
	{
		MeetingAccessManager.DialInInfo info = (MeetingAccessManager.DialInInfo) dialInInfo;
		// With no context the result is dropped and the fragment's dialInInfo stays as it was.
		if (fragment.getContext() != null)
		{
			fragment.dialInInfo = info;
			if (fragment.dialInInfo.isLdap())
			{
				// INVISIBLE, so the PIN fields keep their layout space.
				fragment.pinLabel.setVisibility(View.INVISIBLE);
				fragment.pinInputLayout.setVisibility(View.INVISIBLE);
				fragment.pinLdapLabel.setVisibility(View.VISIBLE);
			}
			else {
				// Only non-LDAP rooms get their PIN text filled; the LDAP path leaves the PIN
				// field untouched.
				fragment.pinEditText.setText(fragment.dialInInfo.getPin());
			}
			fragment.accessCode.setText(fragment.dialInInfo.getMac());
			fragment.phoneNumbersAdapter.setDialInInfo(fragment.dialInInfo);
			// These sections are only ever made visible here and never hidden, so when dial-in is
			// disabled they keep their earlier visibility.
			if (fragment.dialInInfo.isDialInEnabled())
			{
				fragment.dialInInfoLayout.setVisibility(View.VISIBLE);
				fragment.dialInSegment.setVisibility(View.VISIBLE);
			}
		}
	}

	public DialInInfoLoadedAction(RoomDetailsFragment roomDetailsFragment)
	{
		this.fragment = roomDetailsFragment;
	}
}
