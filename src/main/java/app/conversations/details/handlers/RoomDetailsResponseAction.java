/*
 * Rx callback that, for an error response, tells all manager listeners that the room details
 * failed, and otherwise has the manager load the room details.
 */
package app.conversations.details.handlers;

import com.torrotra.android.conversations.details.RoomDetailsManager;
import com.torrotra.android.core.api.response.DataResponse;

import java.util.Objects;

import rx.functions.Action1;

public final class RoomDetailsResponseAction implements Action1
{
	public final RoomDetailsManager manager;

	@Override
	public final void call(Object response)
	{
		DataResponse dataResponse = (DataResponse) response;
		Objects.requireNonNull(manager);
		if (dataResponse.isError())
		{
			manager.allListeners().onRoomDetailsFailed();
			return;
		}
		// On success listeners are not notified here; anything further happens through
		// loadRoomDetails.
		manager.loadRoomDetails();
	}

	public RoomDetailsResponseAction(RoomDetailsManager roomDetailsManager)
	{
		this.manager = roomDetailsManager;
	}
}
