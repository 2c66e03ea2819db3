/*
 * Requests user info for a list of email addresses through DataServer and reports the outcome to
 * the listeners returned by allListeners(). updateContactInfo starts the request, and its result
 * arrives at receiveUserInfoRequest or, on a stream error, at onUserInfoRequestError; every
 * failure ends in onContactsUpdateFailed.
 */
package com.torrotra.android.search;

import androidx.annotation.NonNull;

import com.torrotra.android.base.NonObservingBaseManager;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.core.api.request.UserInfoRequest;
import com.torrotra.android.core.api.response.DataResponse;

import java.util.List;

public class ContactInfoUpdateManager extends NonObservingBaseManager<ContactInfoUpdateManager.IContactsUpdateInfoListener> {

    public ContactInfoUpdateManager() {
        super(IContactsUpdateInfoListener.class);
    }

    public void updateContactInfo(@NonNull List<String> emails) {
        UserInfoRequest request = new UserInfoRequest(emails);
        DataServer.instance().execute(request).subscribe(this::receiveUserInfoRequest, this::onUserInfoRequestError);
    }

    public void receiveUserInfoRequest(@NonNull DataResponse response) {
        if (!response.isError()) {
            // The payload sits under the "contacts" key and is cast without a check, so element
            // types are not verified here.
            List<Contact> contacts = (List<Contact>) response.get("contacts");
            // A successful response with an empty list notifies no one, neither success nor
            // failure.
            if (contacts.size() > 0) {
                allListeners().onContactsUpdateSuccess(contacts);
            }
        } else {
            allListeners().onContactsUpdateFailed();
        }
    }

    /**
     * The throwable is dropped; listeners only learn that the update failed.
     */
    public void onUserInfoRequestError(@NonNull Throwable thwbl) {
        allListeners().onContactsUpdateFailed();
    }

    public interface IContactsUpdateInfoListener {
        void onContactsUpdateSuccess(@NonNull List<Contact> contacts);

        void onContactsUpdateFailed();
    }
}
