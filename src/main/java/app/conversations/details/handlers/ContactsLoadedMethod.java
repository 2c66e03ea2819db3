/*
 * Deferred view call that hands the stored contact list to onContactsLoaded on an
 * IAddParticipantView once the proxy supplies the view.
 */
package app.conversations.details.handlers;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.conversations.details.IAddParticipantView;

import java.util.List;

public final class ContactsLoadedMethod implements IBaseView.Proxy.Method
{
	public final List contacts;

	@Override
	public final void invoke(Object view)
	{
		((IAddParticipantView) view).onContactsLoaded(contacts);
	}

	public ContactsLoadedMethod(List list)
	{
		this.contacts = list;
	}
}
