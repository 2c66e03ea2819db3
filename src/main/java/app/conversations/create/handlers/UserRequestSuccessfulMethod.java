package app.conversations.create.handlers;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.conversations.create.ICreateConversationView;

/**
 * Deferred view call that passes the stored stream id to onUserRequestSuccessful on an
 * ICreateConversationView.
 */
public final class UserRequestSuccessfulMethod implements IBaseView.Proxy.Method
{
	public final String streamId;

	@Override
	public final void invoke(Object view)
	{
		((ICreateConversationView) view).onUserRequestSuccessful(this.streamId);
	}

	public UserRequestSuccessfulMethod(String streamId)
	{
		this.streamId = streamId;
	}
}
