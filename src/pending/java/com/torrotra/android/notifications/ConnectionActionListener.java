package com.torrotra.android.notifications;

import android.view.View;

/**
 * Told when the accept or ignore button of a connection request row is tapped.
 */
public interface ConnectionActionListener {
    void onConnectionAccepted(View view, int position);

    void onConnectionIgnored(View view, int position);
}
