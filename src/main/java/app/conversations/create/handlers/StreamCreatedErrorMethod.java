/*
 * Deferred view call that reports the stored error code to onStreamCreatedError on an
 * ICreateConversationView once the proxy supplies the view.
 */
package app.conversations.create.handlers;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.conversations.create.ICreateConversationView;

public final class StreamCreatedErrorMethod implements IBaseView.Proxy.Method
{
	public final int errorCode;

	@Override
	public final void invoke(Object view)
	{
		((ICreateConversationView) view).onStreamCreatedError(errorCode);
	}

	public StreamCreatedErrorMethod(int errorCode)
	{
		this.errorCode = errorCode;
	}
}
