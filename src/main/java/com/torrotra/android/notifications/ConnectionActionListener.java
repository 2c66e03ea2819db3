package com.torrotra.android.notifications;

import android.view.View;

import com.torrotra.android.views.adapters.RecyclerViewBaseAdapter;

/**
 * An adapter click listener that is also told when the accept or ignore button of a connection
 * request row is tapped.
 */
public interface ConnectionActionListener extends RecyclerViewBaseAdapter.OnItemClickListener {
    void onConnectionAccepted(View view, int position);

    void onConnectionIgnored(View view, int position);
}
