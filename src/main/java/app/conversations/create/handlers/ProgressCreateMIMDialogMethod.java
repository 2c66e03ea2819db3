/*
 * Deferred view call that passes the stored boolean to showProgressCreateMIMDialog on an
 * ICreateConversationView. A single class serves both values of the flag.
 */
package app.conversations.create.handlers;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.conversations.create.ICreateConversationView;

public final class ProgressCreateMIMDialogMethod implements IBaseView.Proxy.Method
{
	public final boolean showProgress;

	@Override
	public final void invoke(Object view)
	{
		((ICreateConversationView) view).showProgressCreateMIMDialog(showProgress);
	}

	public ProgressCreateMIMDialogMethod(boolean showProgress)
	{
		this.showProgress = showProgress;
	}
}
