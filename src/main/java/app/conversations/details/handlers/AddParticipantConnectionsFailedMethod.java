/*
 * Deferred view call that passes the stored error code and dialog flag to
 * showConnectionRequestsFailedError on an IAddParticipantView when the proxy invokes it. Both
 * values are fixed at construction.
 */
package app.conversations.details.handlers;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.conversations.details.IAddParticipantView;

public final class AddParticipantConnectionsFailedMethod implements IBaseView.Proxy.Method
{
	public final int errorCode;
	public final boolean showDialog;

	@Override
	public final void invoke(Object view)
	{
		((IAddParticipantView) view).showConnectionRequestsFailedError(errorCode, showDialog);
	}

	public AddParticipantConnectionsFailedMethod(int errorCode, boolean showDialog)
	{
		this.errorCode = errorCode;
		this.showDialog = showDialog;
	}
}
