/*
 * Deferred view call that hands the stored list to onAddParticipantFailure on an
 * IAddParticipantView once the proxy supplies the view.
 */
package app.conversations.details.handlers;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.conversations.details.IAddParticipantView;

import java.util.List;

public final class AddParticipantFailureMethod implements IBaseView.Proxy.Method
{
	public final List connections;

	@Override
	public final void invoke(Object view)
	{
		((IAddParticipantView) view).onAddParticipantFailure(connections);
	}

	public AddParticipantFailureMethod(List list)
	{
		this.connections = list;
	}
}
