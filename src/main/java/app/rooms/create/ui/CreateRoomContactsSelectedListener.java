/*
 * On click, finds the contacts selection child fragment by its tag, passes its selected contacts
 * to the fragment's listener, and then hides the soft keyboard.
 */
package app.rooms.create.ui;

import android.view.View;

import com.torrotra.android.rooms.create.CreateRoomContactsFragment;
import com.torrotra.android.views.contacts_selection.ContactsSelectionFragment;

public final class CreateRoomContactsSelectedListener implements View.OnClickListener {
    public final CreateRoomContactsFragment fragment;
    
    public CreateRoomContactsSelectedListener(final CreateRoomContactsFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(final View view) {
        // The child fragment must already be attached to the child fragment manager under this
        // exact tag.
        ContactsSelectionFragment selectionFragment = (ContactsSelectionFragment)fragment.getChildFragmentManager()
                .findFragmentByTag("contacts_selection_fragment_tag");
        fragment.listener.onContactsSelected(selectionFragment.getSelectedContacts());
        selectionFragment.dismissSoftKeyboard();
    }
}
