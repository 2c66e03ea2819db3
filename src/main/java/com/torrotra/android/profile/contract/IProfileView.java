/*
 * Defines the operations a profile presenter drives on its screen: user info, button visibility,
 * connection-request states, chat, avatar picking and upload results, follow state, stream start,
 * error messages and the meeting PIN. The nested Proxy implements every operation by passing it to
 * invoke. Calls without arguments are passed as method references, and calls with arguments are
 * wrapped in a method object that carries them. ProfilePresenter hands a new Proxy to its base
 * class and reaches the view through getView().
 */
package com.torrotra.android.profile.contract;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import app.profile.proxy.AnotherUserEntitlementMethod;
import app.profile.proxy.ConnectionRequestMethod;
import app.profile.proxy.CurrentUserEntitlementMethod;
import app.profile.proxy.FollowingErrorMethod;
import app.profile.proxy.ProfileButtonsVisibilityMethod;
import app.profile.proxy.ShowDialogMethod;
import app.profile.proxy.StartStreamMethod;
import app.profile.proxy.UpdateFollowingViewMethod;
import app.profile.proxy.UpdateUserInfoMethod;
import app.profile.proxy.UploadProfileFailMethod;
import app.profile.proxy.UserPinMethod;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.core.api.coreObjects.RequestedConnection;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.rtc.MeetingAccessManager;

public interface IProfileView extends IBaseView {

    void hideConnectionRequestStatus();

    void onAnotherUserMissingCrossPodIMEntitlement(@NonNull Contact contact);

    void onCurrentUserMissingCrossPodIMEntitlement(@NonNull Contact contact);

    void profileAccessRestricted();

    /**
     * Receives the single result computed by ProfilePresenter.updateButtonsVisibility.
     */
    void setUserProfileButtonsVisibility(boolean isVisible);

    void showAvatarPickerMenu();

    void showAvatarUpdateDenied();

    void showAvatarUpdateForbidden();

    void showCamera();

    void showChatInterface();

    void showConnectRequestInterface();

    /**
     * ProfilePresenter passes the first entry of the received connection list when that entry's
     * type is PendingIncoming.
     */
    void showConnectionRequest(RequestedConnection request);

    void showConnectionRequestStatusDeclined();

    void showConnectionRequestStatusPending();

    void showCreateStreamError();

    /**
     * Both arguments are string resource ids; ProfilePresenter uses the same title for a
     * connection request's success and its failure.
     */
    void showDialog(@StringRes int titleId, @StringRes int messageId);

    /**
     * The count is forwarded unchanged from the follow and unfollow error callbacks.
     */
    void showFollowingError(int errorCount);

    void showIBError();

    void showImagePicker();

    /**
     * Takes an already resolved message: a 403 upload error maps to the forbidden text, and any
     * other code maps to try-again.
     */
    void showUploadProfileFail(String errorMessage);

    void showUploadProfileSuccess();

    /**
     * Requested only for the signed-in user, when a view is attached.
     */
    void showUserPin(@NonNull MeetingAccessManager.DialInInfo dialInInfo);

    void startStream(StreamData stream);

    void updateFollowingView(boolean isFollowing);

    /**
     * Called on every contact result, and after an upload succeeds when the refreshed contact is
     * non-null.
     */
    void updateUserInfo(@NonNull Contact contact);

    /**
     * Every method forwards to invoke and does no screen work itself; returnThis hands the proxy
     * back as its own typed view.
     */
    final class Proxy extends IBaseView.Proxy<IProfileView> implements IProfileView {

        @NonNull
        @Override
        public IProfileView returnThis() {
            return this;
        }

        @Override
        public void hideConnectionRequestStatus() {
            invoke(IProfileView::hideConnectionRequestStatus);
        }

        @Override
        public void onAnotherUserMissingCrossPodIMEntitlement(@NonNull Contact contact) {
            invoke(new AnotherUserEntitlementMethod(contact));
        }

        @Override
        public void onCurrentUserMissingCrossPodIMEntitlement(@NonNull Contact contact) {
            invoke(new CurrentUserEntitlementMethod(contact));
        }

        @Override
        public void profileAccessRestricted() {
            invoke(IProfileView::profileAccessRestricted);
        }

        @Override
        public void setUserProfileButtonsVisibility(boolean isVisible) {
            invoke(new ProfileButtonsVisibilityMethod(isVisible));
        }

        @Override
        public void showAvatarPickerMenu() {
            invoke(IProfileView::showAvatarPickerMenu);
        }

        @Override
        public void showAvatarUpdateDenied() {
            invoke(IProfileView::showAvatarUpdateDenied);
        }

        @Override
        public void showAvatarUpdateForbidden() {
            invoke(IProfileView::showAvatarUpdateForbidden);
        }

        @Override
        public void showCamera() {
            invoke(IProfileView::showCamera);
        }

        @Override
        public void showChatInterface() {
            invoke(IProfileView::showChatInterface);

        }

        @Override
        public void showConnectRequestInterface() {
            invoke(IProfileView::showConnectRequestInterface);

        }

        @Override
        public void showConnectionRequest(RequestedConnection request) {
            invoke(new ConnectionRequestMethod(request));

        }

        @Override
        public void showConnectionRequestStatusDeclined() {
            invoke(IProfileView::showConnectionRequestStatusDeclined);

        }

        @Override
        public void showConnectionRequestStatusPending() {
            invoke(IProfileView::showConnectionRequestStatusPending);
        }

        @Override
        public void showCreateStreamError() {
            invoke(IProfileView::showCreateStreamError);
        }

        @Override
        public void showDialog(int titleId, int messageId) {
            invoke(new ShowDialogMethod(titleId, messageId));
        }

        @Override
        public void showFollowingError(int errorCount) {
            invoke(new FollowingErrorMethod(errorCount));
        }

        @Override
        public void showIBError() {
            invoke(IProfileView::showIBError);
        }

        @Override
        public void showImagePicker() {
            invoke(IProfileView::showImagePicker);
        }

        @Override
        public void showUploadProfileFail(String errorMessage) {
            invoke(new UploadProfileFailMethod(errorMessage));
        }

        @Override
        public void showUploadProfileSuccess() {
            invoke(IProfileView::showUploadProfileSuccess);
        }

        @Override
        public void showUserPin(@NonNull MeetingAccessManager.DialInInfo dialInInfo) {
            invoke(new UserPinMethod(dialInInfo));
        }

        @Override
        public void startStream(StreamData stream) {
            invoke(new StartStreamMethod(stream));
        }

        @Override
        public void updateFollowingView(boolean isFollowing) {
            invoke(new UpdateFollowingViewMethod(isFollowing));
        }

        @Override
        public void updateUserInfo(@NonNull Contact contact) {
            invoke(new UpdateUserInfoMethod(contact));
        }
    }
}
