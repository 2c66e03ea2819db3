/*
 * Reacts to a tap on a contact suggestion. It clears the suggestion list, resets the presenter
 * search to an empty query, and completes the typed query in the edit text with the tapped
 * contact.
 */
package app.invitation;

import android.view.View;

import com.google.common.collect.ImmutableList;
import com.torrotra.android.contentprovider.LocalContact;
import com.torrotra.android.invitation.InviteUsersFragment;
import com.torrotra.android.views.adapters.RecyclerViewBaseAdapter;

public final class InviteContactClickListener implements RecyclerViewBaseAdapter.OnItemClickListener {

    public final InviteUsersFragment fragment;

    public InviteContactClickListener(InviteUsersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The contact is read first because the next line empties the adapter, after which the
        // position would match nothing.
        LocalContact localContact = fragment.adapter.getItem(position);
        fragment.adapter.setItems(ImmutableList.of());
        fragment.getPresenter().search("");
        fragment.mEditText.performCompletion(fragment.query, localContact);

    }
}
