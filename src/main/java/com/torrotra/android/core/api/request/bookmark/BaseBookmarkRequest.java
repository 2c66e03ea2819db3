/*
 * Shared base of the bookmark changes. It keeps the target message id so that subclasses can build
 * their path or body from it.
 */
package com.torrotra.android.core.api.request.bookmark;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.request.DataRequest;
import com.torrotra.android.core.api.request.RequestType;

/**
 * A change to the bookmark of one message.
 */
public abstract class BaseBookmarkRequest extends DataRequest {

    @NonNull
    public final String messageId;

    public BaseBookmarkRequest(@NonNull RequestType requestType, @NonNull String messageId) {
        super(requestType);
        this.messageId = messageId;
    }
}
