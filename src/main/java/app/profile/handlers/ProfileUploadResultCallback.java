/*
 * Turns the response to a profile upload into a listener event on the manager. An error response
 * reports its status code through onProfileUploadFail, and any other response reports success
 * without data.
 */
package app.profile.handlers;

import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.profile.ProfileManager;

import rx.functions.Action1;

public final class ProfileUploadResultCallback implements Action1 {
    public final ProfileManager manager;

    public ProfileUploadResultCallback(ProfileManager manager) {
        this.manager = manager;
    }

    @Override
    public void call(Object o) {
        DataResponse response = (DataResponse) o;
        if (response.isError()) {
            manager.allListeners().onProfileUploadFail(response.getStatusCode());
        } else {
            manager.allListeners().onProfileUploadSuccess();
        }
    }
}
