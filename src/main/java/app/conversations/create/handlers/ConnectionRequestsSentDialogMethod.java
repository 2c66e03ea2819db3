/*
 * Deferred view call that passes the stored integer to showConnectionRequestsSentDialog on an
 * ICreateConversationView when the proxy invokes it with the view.
 */
package app.conversations.create.handlers;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.conversations.create.ICreateConversationView;

public final class ConnectionRequestsSentDialogMethod implements IBaseView.Proxy.Method
{
	public final int errorCode;

	@Override
	public final void invoke(Object view)
	{
		((ICreateConversationView) view).showConnectionRequestsSentDialog(errorCode);
	}

	public ConnectionRequestsSentDialogMethod(int errorCode)
	{
		this.errorCode = errorCode;
	}
}
