/*
 * Deferred view call that shows the pending outgoing connection dialog on an
 * ICreateConversationView for the stored list. The field keeps a reference to the list passed in
 * until invoke runs.
 */
package app.conversations.create.handlers;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.conversations.create.ICreateConversationView;

import java.util.List;

public final class PendingOutgoingConnectionDialogMethod implements IBaseView.Proxy.Method
{
	public final List connections;

	@Override
	public final void invoke(Object view)
	{
		((ICreateConversationView) view).showPendingOutgoingConnectionDialog(connections);
	}

	public PendingOutgoingConnectionDialogMethod(List list)
	{
		this.connections = list;
	}
}
