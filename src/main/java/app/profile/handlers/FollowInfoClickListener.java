/*
 * Opens the follow-info screen for the fragment's userId with the flag false, where
 * FollowersInfoClickListener passes true; it is started for result, so the fragment receives the
 * outcome.
 */
package app.profile.handlers;

import android.view.View;

import com.torrotra.android.profile.ProfileFragment;
import com.torrotra.android.utils.Router;

public final class FollowInfoClickListener implements View.OnClickListener {
    public final ProfileFragment fragment;

    public FollowInfoClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Router.startFollowInfoActivityForResult(fragment, fragment.userId, false);
    }

}
