package com.torrotra.android.profile;

import androidx.annotation.NonNull;

import app.profile.handlers.ContactFetchCallback;
import app.profile.handlers.FollowingRequestCallback;
import app.profile.handlers.ProfileUploadResultCallback;

import com.torrotra.android.base.NonObservingBaseManager;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.core.api.request.DataRequest;
import com.torrotra.android.core.api.request.UploadProfilePictureRequest;
import com.torrotra.android.core.api.request.UserInfoRequest;
import com.torrotra.android.utils.StringUtils;

import java.io.File;
import java.io.IOException;

/**
 * The model for profile related tasks.
 */
public class ProfileManager extends NonObservingBaseManager<ProfileManager.IProfileManagerListener> {

    public static final String USER_ID = "USER_ID";

    /**
     * ProfileManager listener interface
     */
    public interface IProfileManagerListener {
        void onReceivedContact(Contact contact);
        void onProfileUploadSuccess();
        void onProfileUploadFail(int errorCode);
        void profileAccessRestricted();
        void onFollowingUpdate(String userId, boolean isFollowed);
    }

    /**
     * Constructor
     */
    public ProfileManager() {
        super(IProfileManagerListener.class);
    }

    /**
     * Retrieve a contact by user Id
     */
    public void retrieveContact(@NonNull String contactId) {
        DataRequest request = new UserInfoRequest(contactId);
        request.addAdditionalProperty(USER_ID, contactId);
        DataServer.instance().execute(request).subscribe(new ContactFetchCallback(this));
    }

    /**
     * Retrieve update following request
     */
    public void retrieveIsFollowingUserInfo(@NonNull String userId) {
        // The current user's id is fetched asynchronously first. FollowingRequestCallback then
        // receives both that id and the profile's userId.
        DataServer.instance().getUserIdAsync().subscribe(
                new FollowingRequestCallback(this, userId));
    }

    /**
     * Upload user's new profile image
     */
    public void uploadProfileImage(@NonNull File file) {
        // A picture that cannot be read or decoded fails the upload. Any other throwable from
        // building or running the request is rethrown unchanged, neither wrapped nor declared.
        try {
            UploadProfilePictureRequest request = new UploadProfilePictureRequest(
                    file,
                    StringUtils.genFileNameBasedOnTime());
            DataServer.instance().execute(request).subscribe(new ProfileUploadResultCallback(this));
        } catch (IOException | IllegalArgumentException unreadable) {
            allListeners().onProfileUploadFail(0);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Rethrows the given throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so any throwable, checked or not, escapes without
        // being declared. The RuntimeException return type lets callers write "throw
        // sneakyThrow(...)" so the compiler sees the path end.
        throw (T) thrown;
    }
}
