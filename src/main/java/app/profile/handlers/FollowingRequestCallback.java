/*
 * Receives a user id from an Rx stream and builds a FollowingRequest for it. It tags the request
 * with the profile's userId and executes it, handing the response to FollowingLookupCallback.
 */
package app.profile.handlers;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.request.DataRequest;
import com.torrotra.android.core.api.request.follow.FollowingRequest;
import com.torrotra.android.profile.ProfileManager;

import rx.functions.Action1;

public final class FollowingRequestCallback implements Action1 {
    public final ProfileManager manager;
    public final String userId;

    public FollowingRequestCallback(ProfileManager manager, String userId) {
        this.manager = manager;
        this.userId = userId;
    }

    @Override
    public void call(Object followingUserId) {
        DataRequest request = new FollowingRequest((String) followingUserId);
        // Tagging must happen before execute, because FollowingLookupCallback reads this property
        // back from the response's request.
        request.addAdditionalProperty("USER_ID", userId);
        DataServer.instance().execute(request).subscribe(new FollowingLookupCallback(manager));
    }
}
