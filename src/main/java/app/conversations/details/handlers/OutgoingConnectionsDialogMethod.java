/*
 * Deferred view call that shows the pending outgoing connection dialog on an IAddParticipantView
 * for the stored list once the proxy supplies the view.
 */
package app.conversations.details.handlers;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.conversations.details.IAddParticipantView;

import java.util.List;

public final class OutgoingConnectionsDialogMethod implements IBaseView.Proxy.Method
{
	public final List connections;

	@Override
	public final void invoke(Object view)
	{
		((IAddParticipantView) view).showPendingOutgoingConnectionDialog(connections);
	}

	public OutgoingConnectionsDialogMethod(List list)
	{
		this.connections = list;
	}
}
