/*
 * Rx callback that turns an ownership change response into a notification to every listener of the
 * RoomOwnershipManager. An error response calls onOwnershipChangeFailed; any other response calls
 * onOwnershipChanged.
 */
package app.conversations.details.handlers;

import com.torrotra.android.conversations.details.RoomOwnershipManager;
import com.torrotra.android.core.api.response.DataResponse;

import java.util.Objects;

import rx.functions.Action1;

public final class RoomOwnershipResponseAction implements Action1
{
	public final RoomOwnershipManager ownershipManager;

	@Override
	public final void call(Object response)
	{
		DataResponse dataResponse = (DataResponse) response;
		// requireNonNull throws NullPointerException before the response is inspected if no
		// manager was given.
		Objects.requireNonNull(ownershipManager);
		if (dataResponse.isError())
		{
			ownershipManager.allListeners().onOwnershipChangeFailed();
			return;
		}
		ownershipManager.allListeners().onOwnershipChanged();
	}

	public RoomOwnershipResponseAction(RoomOwnershipManager roomOwnershipManager)
	{
		this.ownershipManager = roomOwnershipManager;
	}
}
