/*
 * Turns a tap on a contact suggestion into a tag. The position indexes the holder's contacts list,
 * the presenter adds that contact, and the tag field is cleared.
 */
package c.k.a.signal.create;

import android.view.View;

import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.signals.create.CreateSignalFragment;
import com.torrotra.android.signals.create.CreateSignalPresenter;
import com.torrotra.android.views.adapters.RecyclerViewBaseAdapter;

public final class TagItemClickListener implements RecyclerViewBaseAdapter.OnItemClickListener {
    public final CreateSignalFragment.CreateSignalHeaderViewHolder holder;

    public TagItemClickListener(CreateSignalFragment.CreateSignalHeaderViewHolder holder) {
        this.holder = holder;
    }

    @Override // com.torrotra.android.views.adapters.RecyclerViewBaseAdapter.OnItemClickListener
    public void onItemClick(View view, int position) {
        // position must be within holder.contacts, which has to match the adapter's items, or get
        // throws.
        Contact contact = this.holder.contacts.get(position);
        ((CreateSignalPresenter) this.holder.fragment.getPresenter()).addTag(contact);
        this.holder.tagInput.setText("");
    }
}
