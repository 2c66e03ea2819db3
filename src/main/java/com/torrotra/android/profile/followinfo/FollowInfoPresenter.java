/*
 * Links the follow-list view to FollowInfoManager. On takeView it asks the view to start loading
 * and then registers itself as the manager's listener. A list fetch runs in two steps: the
 * manager's request reports success with a user id, and the presenter then loads that user's
 * contacts from DataServer. That subscription is tracked through addSubscription. Follow and
 * unfollow results are turned into FOLLOWING or UNFOLLOWING notifications for the row position.
 */
package com.torrotra.android.profile.followinfo;

import androidx.annotation.NonNull;

import app.profile.callbacks.ContactsLoadCallback;
import app.profile.callbacks.ContactsRefreshCallback;

import com.torrotra.android.base.BaseReactivePresenter;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.profile.contract.IFollowInfoView;

public class FollowInfoPresenter extends BaseReactivePresenter<IFollowInfoView> implements FollowInfoManager.IFollowInfoManagerListener
{
    public FollowInfoPresenter()
    {
        // A Proxy view is passed to the base presenter before any real view is taken.
        super(new IFollowInfoView.Proxy());
    }

    public void getFollowers(String userId)
    {
        // The loading state is shown before the request is sent, and it is cleared with false in
        // the error callbacks.
        getView().onLoadingStarted();
        getView().getNetworkManager().getFollowers(userId);
    }

    public void getFollowing(String userId)
    {
        getView().onLoadingStarted();
        getView().getNetworkManager().getFollowing(userId);
    }

    public void followUser(@NonNull String userId, int position)
    {
        getView().getNetworkManager().followUser(userId, position);
    }

    public void unFollowUser(@NonNull String userId, int position)
    {
        getView().getNetworkManager().unFollowUser(userId, position);
    }

    /**
     * isFollowed is the state shown when the row was bound, so the click inverts it. true sends an
     * unfollow for the contact's user id, and false sends a follow.
     */
    public void onFollowClick(Contact item, int position, boolean isFollowed)
    {
        if (isFollowed)
        {
            unFollowUser(item.getUserId(), position);
        }
        else
        {
            followUser(item.getUserId(), position);
        }
    }

    @Override public void takeView(@NonNull IFollowInfoView view)
    {
        super.takeView(view);
        // startLoading sends the list request before this presenter is added as the manager's
        // listener.
        getView().startLoading();
        getView().getNetworkManager().addListener(this);
    }

    @Override public void onGetFollowersSuccess(String userId)
    {
        // Second step of the followers load: fetch that user's contacts and keep the subscription
        // with the presenter.
        addSubscription(DataServer.instance().getFollowersAsync(userId).subscribe(new ContactsRefreshCallback(this)));
    }

    @Override public void onGetFollowersError()
    {
        // The loading state ends as unsuccessful before the error message is shown.
        getView().onLoadingFinished(false);
        getView().onContactListLoadFail();

    }

    @Override public void onGetFollowingsSuccess(String userId)
    {
        addSubscription(DataServer.instance().getFollowingAsync(userId).subscribe(new ContactsLoadCallback(this)));
    }

    @Override public void onGetFollowingError()
    {
        getView().onLoadingFinished(false);
        getView().onContactListLoadFail();
    }

    @Override public void onStartedFollowingSuccess(int position)
    {
        // The view refreshes only this row.
        getView().onFollowStatusChanged(IFollowInfoView.FollowingStatus.FOLLOWING, position);
    }

    @Override public void onStartedFollowingError(int position)
    {

    }

    @Override public void onStoppedFollowingSuccess(int position)
    {
        getView().onFollowStatusChanged(IFollowInfoView.FollowingStatus.UNFOLLOWING, position);
    }

    @Override public void onStoppedFollowingError(int position)
    {

    }
}
