/*
 * Deferred view call that passes the stored loaded flag to onStreamLoaded on an
 * IAddParticipantView once the proxy supplies the view.
 */
package app.conversations.details.handlers;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.conversations.details.IAddParticipantView;

public final class StreamLoadedMethod implements IBaseView.Proxy.Method
{
	public final boolean loaded;

	@Override
	public final void invoke(Object view)
	{
		((IAddParticipantView) view).onStreamLoaded(loaded);
	}

	public StreamLoadedMethod(boolean loaded)
	{
		this.loaded = loaded;
	}
}
