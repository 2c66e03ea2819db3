/*
 * Deferred view call that passes the stored boolean to showProgressDialog on an
 * IAddParticipantView once the proxy supplies the view.
 */
package app.conversations.details.handlers;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.conversations.details.IAddParticipantView;

public final class ProgressDialogMethod implements IBaseView.Proxy.Method
{
	public final boolean showProgress;

	@Override
	public final void invoke(Object view)
	{
		((IAddParticipantView) view).showProgressDialog(showProgress);
	}

	public ProgressDialogMethod(boolean showProgress)
	{
		this.showProgress = showProgress;
	}
}
