/*
 * Deferred view call that tells an IConversationsView to select the message at the stored index
 * once the proxy supplies the view.
 */
package app.conversations.actions;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.conversations.IConversationsView;

public final class SelectMessageAtIndexMethod implements IBaseView.Proxy.Method
{
	public final int index;

	@Override
	public final void invoke(Object view)
	{
		((IConversationsView) view).selectMessageAtIndex(index);
	}

	public SelectMessageAtIndexMethod(int index)
	{
		this.index = index;
	}
}
