/*
 * Binds a view tap to toggleFollow on the held profile fragment; the fragment does all the work,
 * and this listener carries no state of its own.
 */
package app.profile.handlers;

import android.view.View;

import com.torrotra.android.profile.ProfileFragment;

public final class FragmentActionClickListener implements View.OnClickListener {
    public final ProfileFragment fragment;

    public FragmentActionClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.toggleFollow();
    }

}
