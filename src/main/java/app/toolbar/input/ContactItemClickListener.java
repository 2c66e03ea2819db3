/*
 * Handles a tap on a row of the contact suggestions list by looking up the contact at that
 * position in the autocomplete's adapter and passing it to every contact-selected listener
 * registered on the autocomplete.
 */
package app.toolbar.input;

import android.view.View;

import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.views.adapters.RecyclerViewBaseAdapter;
import com.torrotra.android.views.toolbar.GrowingAutoComplete;

public final class ContactItemClickListener implements RecyclerViewBaseAdapter.OnItemClickListener {
    public final GrowingAutoComplete autoComplete;

    public ContactItemClickListener(GrowingAutoComplete growingAutoComplete) {
        this.autoComplete = growingAutoComplete;
    }

    @Override // com.torrotra.android.views.adapters.RecyclerViewBaseAdapter.OnItemClickListener
    public final void onItemClick(View view, int i) {
        // The position from the click indexes straight into the adapter; when it yields no
        // contact, no listener is called, so a tap on an empty row does nothing.
        Contact item = autoComplete.adapter.getItem(i);
        if (item != null) {
            for (GrowingAutoComplete.OnContactSelectedListener onContactSelectedListener : autoComplete.listeners) {
                onContactSelectedListener.onContactSelected(item);
            }
        }
    }
}
