/*
 * Declares what a contact-list view must support: showing a loaded contact list or a load failure,
 * reacting to a follow status change together with a contact count, entering a loading state, and
 * handing out its FollowInfoManager. A Proxy implementation routes each of these calls through
 * invoke.
 */
package com.torrotra.android.profile.contract;

import androidx.annotation.NonNull;

import app.profile.proxy.ContactListLoadMethod;
import app.profile.proxy.FollowStatusChangedMethod;

import com.torrotra.android.base.IBaseView;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.profile.followinfo.FollowInfoManager;

import java.util.List;

public interface IFollowInfoView extends IBaseView {

    FollowInfoManager getNetworkManager();

    void onContactListLoad(List<Contact> contacts);

    void onContactListLoadFail();

    void onFollowStatusChanged(FollowingStatus followingStatus, int contactCount);

    void startLoading();

    enum FollowingStatus {
        FOLLOWING,
        UNFOLLOWING
    }

    final class Proxy extends IBaseView.Proxy<IFollowInfoView> implements IFollowInfoView {

        @NonNull
        @Override
        public IFollowInfoView returnThis() {
            return this;
        }

        @Override
        public FollowInfoManager getNetworkManager() {
            // This is the only proxy method here that returns a value, and it passes null to
            // invoke as the second argument alongside the method reference.
            return invoke(IFollowInfoView::getNetworkManager, null);
        }

        @Override
        public void onContactListLoad(List<Contact> contacts) {
            invoke(new ContactListLoadMethod(contacts));
        }

        @Override
        public void onContactListLoadFail() {
            invoke(IFollowInfoView::onContactListLoadFail);
        }

        @Override
        public void onFollowStatusChanged(FollowingStatus followingStatus, int contactCount) {
            invoke(new FollowStatusChangedMethod(followingStatus, contactCount));
        }

        @Override
        public void startLoading() {
            invoke(IFollowInfoView::startLoading);
        }
    }
}
