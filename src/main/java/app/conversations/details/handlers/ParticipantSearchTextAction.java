/*
 * Rx callback that ignores its argument and reads the current completion text from the fragment's
 * contacts view. It stores that text as searchText and asks the presenter to search contacts for
 * it, so each emission searches the latest typed text.
 */
package app.conversations.details.handlers;

import com.torrotra.android.conversations.details.AddParticipantFragment;

import rx.functions.Action1;

public final class ParticipantSearchTextAction implements Action1
{
	public final AddParticipantFragment fragment;

	@Override
	public final void call(Object obj)
	{
		fragment.searchText = fragment.contactsCompletionView.currentCompletionText();
		fragment.getPresenter().searchContacts(fragment.searchText);
	}

	public ParticipantSearchTextAction(AddParticipantFragment addParticipantFragment)
	{
		this.fragment = addParticipantFragment;
	}
}
