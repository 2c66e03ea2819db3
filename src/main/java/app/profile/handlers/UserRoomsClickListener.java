/*
 * Opens the user rooms screen with the user id and pretty name of the fragment's contact. Both are
 * read on each click, so the contact must be set before any tap.
 */
package app.profile.handlers;

import android.view.View;

import com.torrotra.android.profile.ProfileFragment;
import com.torrotra.android.utils.Router;

public final class UserRoomsClickListener implements View.OnClickListener {
    public final ProfileFragment fragment;

    public UserRoomsClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Router.startUserRoomsActivity(fragment.requireContext(), fragment.contact.getUserId(), fragment.contact.getPrettyName());
    }

}
