/*
 * Forwards an avatar tap to the presenter of the held profile fragment, looked up on each click,
 * so the presenter handles the whole update.
 */
package app.profile.handlers;

import android.view.View;

import com.torrotra.android.profile.ProfileFragment;

public final class AvatarUpdateClickListener implements View.OnClickListener {
    public final ProfileFragment fragment;

    public AvatarUpdateClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getPresenter().onUpdateAvatarClicked();
    }

}
