/*
 * Handles the response to a contact-list lookup for a profile. Any error ends the flow, and a 404
 * is reported as restricted access. An empty contacts list is also reported as restricted. A
 * non-empty list triggers a fresh contact fetch whose result goes to ContactReceivedCallback.
 */
package app.profile.handlers;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.profile.ProfileManager;
import com.torrotra.android.utils.CollectionUtils;

import java.util.Collection;

import rx.functions.Action1;

public final class ContactFetchCallback implements Action1 {
    public final ProfileManager manager;

    public ContactFetchCallback(ProfileManager manager) {
        this.manager = manager;
    }

    @Override
    public void call(Object result) {
        DataResponse response = (DataResponse) result;

        if (response.isError()) {
            if (response.getStatusCode() == 404) {
                manager.allListeners().profileAccessRestricted();
            }

            // Errors other than 404 stop here without notifying any listener.
            return;
        }

        // The profile's user id travels on the request as the USER_ID additional property, set by
        // whoever built the request.
        String userId = (String) response.getRequest().getAdditionalProperty("USER_ID");
        Collection contactsListString = (Collection) response.get("contacts");

        if (CollectionUtils.isEmpty(contactsListString)) {
            manager.allListeners().profileAccessRestricted();
        } else {
            // if previous call returns non-empty list, send this call to server to get updated contact object.
            DataServer.instance().getContactAsync(userId).subscribe(new ContactReceivedCallback(manager));
        }
    }
}
