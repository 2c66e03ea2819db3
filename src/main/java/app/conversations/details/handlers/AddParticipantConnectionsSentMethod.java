/*
 * Deferred view call that passes the stored integer to showConnectionRequestsSentDialog on an
 * IAddParticipantView when the proxy invokes it with the view.
 */
package app.conversations.details.handlers;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.conversations.details.IAddParticipantView;

public final class AddParticipantConnectionsSentMethod implements IBaseView.Proxy.Method
{
	public final int errorCode;

	@Override
	public final void invoke(Object view)
	{
		((IAddParticipantView) view).showConnectionRequestsSentDialog(errorCode);
	}

	public AddParticipantConnectionsSentMethod(int errorCode)
	{
		this.errorCode = errorCode;
	}
}
