/*
 * Builds a fresh MessageStatusAdapter from an emitted pair of Boolean flags. It attaches the
 * adapter, with a vertical linear layout, to the fragment's RecyclerView.
 */
package app.messagestatus.actions;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.torrotra.android.conversations.status.MessageStatusAdapter;
import com.torrotra.android.conversations.status.MessageStatusFragment;
import com.torrotra.android.utils.BooleanUtils;

import rx.functions.Action1;

public final class MessageStatusAdapterBinder implements Action1 {
    public final MessageStatusFragment fragment;

    public MessageStatusAdapterBinder(MessageStatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void call(Object pairIn) {
        // The pair holds two Booleans, passed in order to the adapter constructor; a null in
        // either slot becomes false through nullToFalse.
        Pair pair = (Pair) pairIn;
        // Each emission replaces fragment.adapter, and requireContext throws if the fragment is
        // not attached.
        fragment.adapter = new MessageStatusAdapter(fragment.requireContext(), BooleanUtils.nullToFalse((Boolean) pair.first), BooleanUtils.nullToFalse((Boolean) pair.second));
        fragment.recyclerView.setLayoutManager(new LinearLayoutManager(fragment.getActivity()));
        // The adapter is stored on the fragment before it is set, so the fragment and the list
        // share the same instance.
        fragment.recyclerView.setAdapter(fragment.adapter);
    }
}
