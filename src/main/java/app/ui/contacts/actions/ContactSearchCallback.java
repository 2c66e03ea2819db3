/*
 * Rx callback that starts a presenter search with the completion view's current text each time it
 * fires.
 */
package app.ui.contacts.actions;

import com.torrotra.android.views.contacts_selection.ContactsSelectionFragment;

public final class ContactSearchCallback implements rx.functions.Action1 {
    public final ContactsSelectionFragment fragment;
    
    public ContactSearchCallback(ContactsSelectionFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void call(Object editable) {
        // The emitted value is ignored, so the query always comes from completionView rather than
        // from the event.
        this.fragment.getPresenter().search(this.fragment.completionView.currentCompletionText());
    }
}
