/*
 * Deferred view call that shows the request connections dialog on an ICreateConversationView for
 * the stored list, passing the list reference through unchanged.
 */
package app.conversations.create.handlers;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.conversations.create.ICreateConversationView;

import java.util.List;

public final class RequestConnectionsDialogMethod implements IBaseView.Proxy.Method
{
	public final List connections;

	@Override
	public final void invoke(Object view)
	{
		((ICreateConversationView) view).showRequestConnectionsDialog(connections);
	}

	public RequestConnectionsDialogMethod(List list)
	{
		this.connections = list;
	}
}
