package app.profile.callbacks;

import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.profile.followinfo.FollowInfoFragment;
import com.torrotra.android.profile.followinfo.FollowInfoViewHolder;

/**
 * Forwards a click on the follow button of a {@link Contact} to the presenter.
 */
public final class FollowClickListener implements FollowInfoViewHolder.OnActionButtonClicked {
    public final FollowInfoFragment fragment;

    public FollowClickListener(FollowInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(Contact contact, int tag, boolean isFollowingList) {
        // The presenter is fetched on every click rather than cached, so it reaches whatever
        // presenter the fragment holds at that moment.
        fragment.getPresenter().onFollowClick(contact, tag, isFollowingList);
    }
}
