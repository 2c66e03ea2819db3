/*
 * Deferred view call that hands the stored ConversationThread.ThreadType to setUpForThreadType on
 * an IAddParticipantView when the proxy invokes it with the view.
 */
package app.conversations.details.handlers;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.conversations.details.IAddParticipantView;
import com.torrotra.android.core.api.coreObjects.ConversationThread;

public final class ThreadTypeMethod implements IBaseView.Proxy.Method
{
	public final ConversationThread.ThreadType threadType;

	@Override
	public final void invoke(Object view)
	{
		((IAddParticipantView) view).setUpForThreadType(threadType);
	}

	public ThreadTypeMethod(ConversationThread.ThreadType threadType)
	{
		this.threadType = threadType;
	}
}
