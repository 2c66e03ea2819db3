package app.conversations.details.handlers;

import com.torrotra.android.conversations.details.RoomOwnershipManager;
import com.torrotra.android.core.api.response.DataResponse;

import java.util.Objects;

import rx.functions.Action1;

/**
 * Reports an ownership change result to all listeners.
 */
public final class RoomOwnershipResponseAction implements Action1
{
	public final RoomOwnershipManager ownershipManager;

	@Override
	public final void call(Object obj)
	{
		RoomOwnershipManager roomOwnershipManager = ownershipManager;
		DataResponse dataResponse = (DataResponse) obj;
		// A null manager throws here, before the response is read.
		Objects.requireNonNull(roomOwnershipManager);
		// Errors go to onOwnershipChangeFailed, successes to onOwnershipChanged.
		if (dataResponse.isError())
		{
			roomOwnershipManager.allListeners().onOwnershipChangeFailed();
			return;
		}
		roomOwnershipManager.allListeners().onOwnershipChanged();
	}

	public RoomOwnershipResponseAction(RoomOwnershipManager roomOwnershipManager)
	{
		this.ownershipManager = roomOwnershipManager;
	}
}
