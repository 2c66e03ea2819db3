/*
 * Final stage of the following check: reports to the manager's listeners whether userId is
 * followed, using the Boolean emitted by NonEmptyCollectionFilter.
 */
package app.profile.handlers;

import com.torrotra.android.profile.ProfileManager;

import rx.functions.Action1;

public final class FollowingUpdateCallback implements Action1 {
    public final ProfileManager manager;
    public final String userId;

    public FollowingUpdateCallback(ProfileManager manager, String userId) {
        this.manager = manager;
        this.userId = userId;
    }

    @Override
    public void call(Object isFollowing) {
        manager.allListeners().onFollowingUpdate(userId, (Boolean) isFollowing);
    }
}
