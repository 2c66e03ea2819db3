/*
 * Forwards a tap to photoFromCamera on the fragment's presenter, which is looked up on each click
 * rather than cached.
 */
package app.profile.handlers;

import android.view.View;

import com.torrotra.android.profile.ProfileFragment;

public final class PhotoFromCameraClickListener implements View.OnClickListener {
    public final ProfileFragment fragment;

    public PhotoFromCameraClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getPresenter().photoFromCamera();
    }

}
