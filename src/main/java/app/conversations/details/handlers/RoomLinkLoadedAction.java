/*
 * Rx callback that stores the response's link string in the fragment's pendingStreamId. It reveals
 * the dial-in layout and copy link button only when that value is non-null.
 */
package app.conversations.details.handlers;

import android.view.View;

import com.torrotra.android.conversations.details.RoomDetailsFragment;
import com.torrotra.android.core.api.response.DataResponse;

import java.util.Objects;

import rx.functions.Action1;

public final class RoomLinkLoadedAction implements Action1
{
	public final RoomDetailsFragment fragment;

	@Override
	public final void call(Object response)
	{
		DataResponse dataResponse = (DataResponse) response;
		Objects.requireNonNull(fragment);
		// The field is overwritten even when the value is null; DialInCopyClickListener later
		// passes it to generateDialInInfo.
		fragment.pendingStreamId = dataResponse.getString("link");
		if (fragment.pendingStreamId != null)
		{
			fragment.dialInInfoLayout.setVisibility(View.VISIBLE);
			fragment.copyLinkButton.setVisibility(View.VISIBLE);
		}
	}

	public RoomLinkLoadedAction(RoomDetailsFragment roomDetailsFragment)
	{
		this.fragment = roomDetailsFragment;
	}
}
