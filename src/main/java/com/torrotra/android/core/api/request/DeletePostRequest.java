/*
 * Builds a request that deletes one post, identified by the message's id together with its thread.
 */
package com.torrotra.android.core.api.request;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.coreObjects.Message;

/**
 * Deletes one of the user's posts (POST posts/delete).
 */
public class DeletePostRequest extends DataRequest {

    public DeletePostRequest(@NonNull Message message) {
        super(RequestType.DELETE_POST);
        addParameter("messageId", message.messageId);
        // The message's threadId is sent under the name streamId.
        addParameter("streamId", message.threadId);
    }

    @NonNull
    @Override
    public String getApiPath() {
        return "posts/delete";
    }
}
