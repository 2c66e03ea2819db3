/*
 * Opens the signals screen for the user id of the fragment's contact. The contact is read at click
 * time, so it must already be set when the view is tapped.
 */
package app.profile.handlers;

import android.view.View;

import com.torrotra.android.profile.ProfileFragment;
import com.torrotra.android.utils.Router;

public final class SignalsClickListener implements View.OnClickListener {
    public final ProfileFragment fragment;

    public SignalsClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Router.startSignalsActivity(fragment.requireContext(), fragment.contact.getUserId());
    }

}
