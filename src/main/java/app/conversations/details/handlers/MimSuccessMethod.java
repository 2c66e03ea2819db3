package app.conversations.details.handlers;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.conversations.details.IAddParticipantView;

/**
 * Deferred view call that passes the stored stream id to onAddParticipantMIMSuccess.
 */
public final class MimSuccessMethod implements IBaseView.Proxy.Method
{
	public final String streamId;

	@Override
	public final void invoke(Object view)
	{
		((IAddParticipantView) view).onAddParticipantMIMSuccess(this.streamId);
	}

	public MimSuccessMethod(String streamId)
	{
		this.streamId = streamId;
	}
}
