/*
 * On click, passes the fragment's requestedConnection to the presenter as accepted; the field is
 * read at click time, so it reflects whatever the fragment holds then.
 */
package app.profile.handlers;

import android.view.View;

import com.torrotra.android.profile.ProfileFragment;

public final class ConnectionAcceptClickListener implements View.OnClickListener {
    public final ProfileFragment fragment;

    public ConnectionAcceptClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getPresenter().onConnectionAccepted(fragment.requestedConnection);
    }
}
