/*
 * Starts the four follow-related network calls: fetch followers, fetch followees, follow and
 * unfollow. Each method builds a request object, executes it through DataServer and subscribes a
 * callback object that is given this manager. The listener interface lists the outcomes those
 * calls can report. List fetches report the user id, and follow changes report the row position
 * carried inside the request. The subscriptions are not kept here, so nothing in this class
 * cancels them.
 */
package com.torrotra.android.profile.followinfo;

import app.profile.callbacks.GetFollowersCallback;
import app.profile.callbacks.GetFollowingsCallback;
import app.profile.callbacks.StartFollowingCallback;
import app.profile.callbacks.StopFollowingCallback;

import com.torrotra.android.base.NonObservingBaseManager;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.request.follow.FollowersRequest;
import com.torrotra.android.core.api.request.follow.FollowingRequest;
import com.torrotra.android.core.api.request.follow.StartFollowingRequest;
import com.torrotra.android.core.api.request.follow.StopFollowingRequest;

public class FollowInfoManager extends NonObservingBaseManager<FollowInfoManager.IFollowInfoManagerListener>
{
    /**
     * Success callbacks for the two lists carry the user id that was fetched. Follow and unfollow
     * callbacks carry the list position given to followUser or unFollowUser.
     */
    public interface IFollowInfoManagerListener
    {
        /**
         * Called once the followers request has succeeded.
         */
        void onGetFollowersSuccess(String userId);

        void onGetFollowersError();

        void onGetFollowingsSuccess(String userId);

        void onGetFollowingError();

        void onStartedFollowingSuccess(int position);

        void onStartedFollowingError(int position);

        void onStoppedFollowingSuccess(int position);

        void onStoppedFollowingError(int position);

    }

    public FollowInfoManager()
    {
        // The listener interface class is passed to the base manager together with the type
        // parameter.
        super(IFollowInfoManagerListener.class);
    }

    public void getFollowers(String userId)
    {
        final FollowersRequest request = new FollowersRequest(userId);
        DataServer.instance().execute(request).subscribe(new GetFollowersCallback(this));
    }

    public void getFollowing(String userId)
    {
        final FollowingRequest request = new FollowingRequest(userId);
        DataServer.instance().execute(request).subscribe(new GetFollowingsCallback(this));
    }

    public void followUser(String userId, int position)
    {
        // The position goes into the request so that the result can name the row to refresh.
        final StartFollowingRequest request = new StartFollowingRequest(userId, position);
        DataServer.instance().execute(request).subscribe(new StartFollowingCallback(this));
    }

    public void unFollowUser(String userId, int position)
    {
        final StopFollowingRequest request = new StopFollowingRequest(userId, position);
        DataServer.instance().execute(request).subscribe(new StopFollowingCallback(this));
    }
}
