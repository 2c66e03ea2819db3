/*
 * Turns a list of contacts or user ids into one create-IM request on the shared DataServer and
 * reports the outcome to the listeners held by the base manager. createMIM only collects user ids
 * and hands off to createMIMWithUserIds, which subscribes to the request and routes a response
 * through onStreamResponse and a thrown error straight to the error callback. No state is kept
 * between calls, so each call reports only on its own ids.
 */
package com.torrotra.android.conversations.create;

import androidx.annotation.NonNull;

import com.torrotra.android.base.NonObservingBaseManager;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.core.api.request.CreateIMRequest;
import com.torrotra.android.core.api.response.DataResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the IM or multi-party IM conversation with the given users and tells the listeners the
 * stream, or the failed user ids with the server's status code (452 is an information barrier).
 */
public class CreateStreamManager extends NonObservingBaseManager<CreateStreamManager.ICreateStreamManagerListener> {

    public interface ICreateStreamManagerListener {
        void onStreamCreated(@NonNull StreamData streamData);

        void onStreamCreatedError(@NonNull List<String> failedUserIds, int errorCode);
    }

    public CreateStreamManager() {
        super(ICreateStreamManagerListener.class);
    }

    public void createMIM(@NonNull List<Contact> contacts) {
        List<String> userIds = new ArrayList<>();
        for (Contact contact : contacts) {
            // Ids keep the contacts' order, and duplicates are not removed.
            userIds.add(contact.getUserId());
        }
        createMIMWithUserIds(userIds);
    }

    public void createMIMWithUserIds(@NonNull List<String> userIds) {
        // A thrown error, as opposed to an error response, is reported with code 0, which is not
        // an HTTP status. In both cases the failed ids are the whole requested list.
        DataServer.instance().execute(new CreateIMRequest(userIds, null))
                .subscribe(response -> onStreamResponse(userIds, response),
                        error -> allListeners().onStreamCreatedError(userIds, 0));
    }

    private void onStreamResponse(@NonNull List<String> userIds, @NonNull DataResponse response) {
        StreamData streamData = (StreamData) response.get(CreateIMRequest.STREAM_DATA);
        // A response without stream data counts as failed even when isError is false, so
        // onStreamCreated never gets a null stream.
        if (response.isError() || streamData == null) {
            allListeners().onStreamCreatedError(userIds, response.getStatusCode());
        } else {
            allListeners().onStreamCreated(streamData);
        }
    }
}
