/*
 * On click, passes the fragment's requestedConnection to the presenter as ignored; the field is
 * read at click time, not captured when the listener is built.
 */
package app.profile.handlers;

import android.view.View;

import com.torrotra.android.profile.ProfileFragment;

public final class ConnectionIgnoreClickListener implements View.OnClickListener {
    public final ProfileFragment fragment;

    public ConnectionIgnoreClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getPresenter().onConnectionIgnored(fragment.requestedConnection);
    }
}
