/*
 * Second stage of the following check. It takes the response to a following request and recovers
 * the profile's user id from it. It then fetches the current user's id and that user's followings,
 * and reports whether the profile appears among them.
 */
package app.profile.handlers;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.profile.ProfileManager;

import rx.functions.Action1;

public final class FollowingLookupCallback implements Action1 {
    public final ProfileManager manager;

    public FollowingLookupCallback(ProfileManager manager) {
        this.manager = manager;
    }

    @Override
    public void call(Object o) {
        DataResponse response = (DataResponse) o;
        // USER_ID is attached by FollowingRequestCallback before the request executes.
        String userId = (String) response.getRequest().getAdditionalProperty("USER_ID");
        // check whether the user is among the current user's followings and report it
        DataServer.instance().getUserIdAsync().flatMap(DataServer.instance()::getFollowingAsync).map(new ContactMatchFilter(userId))
                .map(NonEmptyCollectionFilter.INSTANCE).subscribe(new FollowingUpdateCallback(manager, userId));
    }
}
