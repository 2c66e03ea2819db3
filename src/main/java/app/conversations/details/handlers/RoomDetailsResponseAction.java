package app.conversations.details.handlers;

import com.torrotra.android.conversations.details.RoomDetailsManager;
import com.torrotra.android.core.api.response.DataResponse;

import java.util.Objects;

import rx.functions.Action1;

/**
 * Reacts to a room-details response.
 */
public final class RoomDetailsResponseAction implements Action1
{
	public final RoomDetailsManager manager;

	@Override
	public final void call(Object obj)
	{
		RoomDetailsManager roomDetailsManager = manager;
		DataResponse dataResponse = (DataResponse) obj;
		Objects.requireNonNull(roomDetailsManager);
		// On error the failure is reported and details are not reloaded.
		if (dataResponse.isError())
		{
			roomDetailsManager.allListeners().onRoomDetailsFailed();
			return;
		}
		// Success triggers a fresh load instead of notifying listeners directly.
		roomDetailsManager.loadRoomDetails();
	}

	public RoomDetailsResponseAction(RoomDetailsManager roomDetailsManager)
	{
		this.manager = roomDetailsManager;
	}
}
