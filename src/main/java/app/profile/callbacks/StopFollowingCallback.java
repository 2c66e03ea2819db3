/*
 * Turns the server response to a stop-following request into a success or error call on the
 * manager's allListeners() target.
 */
package app.profile.callbacks;

import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.profile.followinfo.FollowInfoManager;

import rx.functions.Action1;

/**
 * Handle the server response when we stop following a {@link Contact}
 */
public final class StopFollowingCallback implements Action1 {
    public final FollowInfoManager manager;

    public StopFollowingCallback(FollowInfoManager manager) {
        this.manager = manager;
    }

    @Override
    public void call(Object o) {
        final DataResponse response = (DataResponse) o;
        // The response's own error flag picks the branch; a ClassCastException is thrown first if
        // the emitted value is not a DataResponse.
        if (!response.isError()) {
            // The tag is read under ARG_TAG with -1 given as the default, so listeners must cope
            // with -1.
            manager.allListeners()
                    .onStoppedFollowingSuccess(response.getInt("ARG_TAG", -1));
        } else {
            // The response's status code is passed so the listener can tell kinds of failure
            // apart.
            manager.allListeners()
                    .onStoppedFollowingError(response.getStatusCode());
        }
    }
}
