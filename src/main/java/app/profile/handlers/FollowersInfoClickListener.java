/*
 * Opens the follow-info screen for the fragment's userId with the flag true, where
 * FollowInfoClickListener passes false; it is started for result, so the fragment receives the
 * outcome.
 */
package app.profile.handlers;

import android.view.View;

import com.torrotra.android.profile.ProfileFragment;
import com.torrotra.android.utils.Router;

public final class FollowersInfoClickListener implements View.OnClickListener {
    public final ProfileFragment fragment;

    public FollowersInfoClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Router.startFollowInfoActivityForResult(fragment, fragment.userId, true);
    }

}
