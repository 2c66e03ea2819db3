/*
 * Delegates a tap to startChat on the fragment's presenter, fetched per click; this listener
 * carries no chat details itself.
 */
package app.profile.handlers;

import android.view.View;

import com.torrotra.android.profile.ProfileFragment;

public final class StartChatClickListener implements View.OnClickListener {
    public final ProfileFragment fragment;

    public StartChatClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getPresenter().startChat();
    }
}
