/*
 * Opens the user posts screen with the post stream id and pretty name of the fragment's contact.
 * Both are read at click time, so the contact must be set before the view is tapped.
 */
package app.profile.handlers;

import android.view.View;

import com.torrotra.android.profile.ProfileFragment;
import com.torrotra.android.utils.Router;

public final class UserPostsClickListener implements View.OnClickListener {
    public final ProfileFragment fragment;

    public UserPostsClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Router.startUserPostsActivity(fragment.requireContext(), fragment.contact.getPostStreamId(), fragment.contact.getPrettyName());
    }

}
