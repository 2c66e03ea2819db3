/*
 * On click, tells the contacts fragment's listener that the screen is dismissed, then hides the
 * soft keyboard through the contacts selection child fragment found by its tag.
 */
package app.rooms.create.ui;

import android.view.View;

import com.torrotra.android.rooms.create.CreateRoomContactsFragment;
import com.torrotra.android.views.contacts_selection.ContactsSelectionFragment;

public final class CreateRoomDismissClickListener implements View.OnClickListener {
    public final CreateRoomContactsFragment fragment;
    
    public CreateRoomDismissClickListener(final CreateRoomContactsFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(final View view) {
        // The lookup happens before the listener runs; the child fragment must already be attached
        // under this tag.
        ContactsSelectionFragment selectionFragment = (ContactsSelectionFragment)fragment.getChildFragmentManager()
                .findFragmentByTag("contacts_selection_fragment_tag");
        fragment.listener.onDismiss();
        selectionFragment.dismissSoftKeyboard();
    }
}
