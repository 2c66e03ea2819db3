/*
 * Turns a server response for a user's followers into one call on the manager's allListeners()
 * target, either success with a user ID or a bare error.
 */
package app.profile.callbacks;

import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.profile.followinfo.FollowInfoManager;

import rx.functions.Action1;

/**
 * Handle the server response when we retrieve the user followers.
 */
public final class GetFollowersCallback implements Action1 {

    public final FollowInfoManager manager;

    public GetFollowersCallback(FollowInfoManager manager) {
        this.manager = manager;
    }

    @Override
    public void call(Object o) {
        final DataResponse response = (DataResponse) o;
        // The response's own error flag picks the branch; a ClassCastException is thrown first if
        // the emitted value is not a DataResponse.
        if (!response.isError()) {
            // The user ID is read from the response under the key ARG_USER_ID, whereas the error
            // branch passes no details.
            manager.allListeners()
                    .onGetFollowersSuccess(response.getString("ARG_USER_ID"));
        } else {
            manager.allListeners().onGetFollowersError();
        }
    }
}
