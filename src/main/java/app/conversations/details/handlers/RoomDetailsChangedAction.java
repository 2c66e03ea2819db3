/*
 * Rx callback for a room details change response. It tells every manager listener of success, or
 * of failure with the response's ERROR_MESSAGE text and EF_ERROR flag.
 */
package app.conversations.details.handlers;

import com.torrotra.android.conversations.details.RoomDetailsManager;
import com.torrotra.android.core.api.response.DataResponse;

import java.util.Objects;

import rx.functions.Action1;

public final class RoomDetailsChangedAction implements Action1
{
	public final RoomDetailsManager manager;

	@Override
	public final void call(Object response)
	{
		DataResponse dataResponse = (DataResponse) response;
		Objects.requireNonNull(manager);
		if (dataResponse.isError()) {
			// EF_ERROR falls back to false when the response does not carry it.
			manager.allListeners().onChangeRoomDetailsFailed((String) dataResponse.get("ERROR_MESSAGE"), dataResponse.getBoolean("EF_ERROR", false));
		}
		else {
			manager.allListeners().onRoomDetailsChanged();
		}
	}

	public RoomDetailsChangedAction(RoomDetailsManager roomDetailsManager)
	{
		this.manager = roomDetailsManager;
	}
}
