/*
 * Forwards item clicks from a RecyclerViewBaseAdapter list to the ContactListFragment given at
 * construction. Only the clicked position is passed on; the clicked View is ignored.
 */
package app.contacts.ui;

import android.view.View;

import com.torrotra.android.contacts.ContactListFragment;
import com.torrotra.android.views.adapters.RecyclerViewBaseAdapter;

public final class ContactSelectionListener implements RecyclerViewBaseAdapter.OnItemClickListener {
    /**
     * Receives every click; it is set once, in the constructor.
     */
    public final ContactListFragment contactListFragment;

    public ContactSelectionListener(ContactListFragment contactListFragment) {
        this.contactListFragment = contactListFragment;
    }

    @Override // com.torrotra.android.views.adapters.RecyclerViewBaseAdapter.OnItemClickListener
    public final void onItemClick(View view, int i) {
        this.contactListFragment.contactSelected(i);
    }
}
