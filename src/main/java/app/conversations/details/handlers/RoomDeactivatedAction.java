/*
 * Rx callback for a room deactivation response. On an error it tells every listener of the manager
 * that deactivation failed. Otherwise it reports success and then asks the data server to mark the
 * stream hidden.
 */
package app.conversations.details.handlers;

import com.torrotra.android.conversations.details.RoomDetailsManager;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.request.SetHiddenStreamRequest;
import com.torrotra.android.core.api.response.DataResponse;

import java.util.Objects;

import rx.functions.Action1;

public final class RoomDeactivatedAction implements Action1
{
	public final RoomDetailsManager manager;

	@Override
	public final void call(Object response)
	{
		DataResponse dataResponse = (DataResponse) response;
		// requireNonNull throws NullPointerException before the response is examined if no manager
		// was given.
		Objects.requireNonNull(manager);
		if (dataResponse.isError())
		{
			manager.allListeners().onRoomDeactivationFailed();
			return;
		}
		manager.allListeners().onRoomDeactivated();
		// The hide request goes out only after listeners hear of success, and its result is not
		// observed.
		DataServer.instance().execute(new SetHiddenStreamRequest(manager.streamId, true)).subscribe();
	}

	public RoomDeactivatedAction(RoomDetailsManager roomDetailsManager)
	{
		this.manager = roomDetailsManager;
	}
}
