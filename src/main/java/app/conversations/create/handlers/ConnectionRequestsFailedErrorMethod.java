/*
 * Deferred view call that passes the stored error code and dialog flag to
 * showConnectionRequestsFailedError on an ICreateConversationView when the proxy invokes it. Both
 * values are fixed at construction.
 */
package app.conversations.create.handlers;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.conversations.create.ICreateConversationView;

public final class ConnectionRequestsFailedErrorMethod implements IBaseView.Proxy.Method
{
	public final int errorCode;
	public final boolean showDialog;

	@Override
	public final void invoke(Object view)
	{
		((ICreateConversationView) view).showConnectionRequestsFailedError(errorCode, showDialog);
	}

	public ConnectionRequestsFailedErrorMethod(int errorCode, boolean showDialog)
	{
		this.errorCode = errorCode;
		this.showDialog = showDialog;
	}
}
