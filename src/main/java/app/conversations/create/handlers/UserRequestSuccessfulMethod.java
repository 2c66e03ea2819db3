package app.conversations.create.handlers;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.conversations.create.ICreateConversationView;

/**
 * Deferred view call that passes the stored message to onUserRequestSuccessful on an
 * ICreateConversationView.
 */
public final class UserRequestSuccessfulMethod implements IBaseView.Proxy.Method
{
	public final String message;

	@Override
	public final void invoke(Object obj)
	{
		String str = this.message;
		((ICreateConversationView) obj).onUserRequestSuccessful(str);
	}

	public UserRequestSuccessfulMethod(String str)
	{
		this.message = str;
	}
}
