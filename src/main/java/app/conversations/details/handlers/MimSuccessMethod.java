package app.conversations.details.handlers;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.conversations.details.IAddParticipantView;

/**
 * Deferred view call that passes the stored message to onAddParticipantMIMSuccess.
 */
public final class MimSuccessMethod implements IBaseView.Proxy.Method
{
	public final String message;

	@Override
	public final void invoke(Object obj)
	{
		String str = this.message;
		((IAddParticipantView) obj).onAddParticipantMIMSuccess(str);
	}

	public MimSuccessMethod(String str)
	{
		this.message = str;
	}
}
