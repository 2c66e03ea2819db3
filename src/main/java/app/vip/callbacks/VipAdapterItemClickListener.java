/*
 * Bridges the generic recycler item click to the VIP list adapter's own listener. It looks up the
 * contact at the clicked position in the adapter's contact list and reports that contact.
 */
package app.vip.callbacks;

import android.view.View;

import com.torrotra.android.views.adapters.RecyclerViewBaseAdapter;
import com.torrotra.android.vip.BaseVipListAdapter;

public final class VipAdapterItemClickListener implements RecyclerViewBaseAdapter.OnItemClickListener {

    public final BaseVipListAdapter adapter;

    public VipAdapterItemClickListener(BaseVipListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The listener is read into a local variable so the null check and the call use the same
        // reference.
        BaseVipListAdapter.OnItemClickListener listener = adapter.mOnItemClickListener;
        // The adapter's listener is optional; when none is set, clicks are ignored.
        if (listener != null) {
            listener.onContactClick(adapter.mContacts.get(position));
        }
    }
}
