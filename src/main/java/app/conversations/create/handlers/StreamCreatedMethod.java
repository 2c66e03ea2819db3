/*
 * Deferred view call that passes the stored StreamData to onStreamCreated on an
 * ICreateConversationView once the proxy supplies the view.
 */
package app.conversations.create.handlers;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.conversations.create.ICreateConversationView;
import com.torrotra.android.core.api.coreObjects.StreamData;

public final class StreamCreatedMethod implements IBaseView.Proxy.Method
{
	public final StreamData stream;

	@Override
	public final void invoke(Object view)
	{
		((ICreateConversationView) view).onStreamCreated(stream);
	}

	public StreamCreatedMethod(StreamData streamData)
	{
		this.stream = streamData;
	}
}
