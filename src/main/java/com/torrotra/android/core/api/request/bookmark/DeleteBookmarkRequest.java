/*
 * Builds a bookmark removal that carries the message id only in the path. The id is recoded on
 * each getApiPath call from the messageId kept by the base class, and no parameters are added.
 */
package com.torrotra.android.core.api.request.bookmark;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.request.RequestType;
import com.torrotra.android.utils.IdUtils;

/**
 * Removes the bookmark of a message (DELETE bookmarks/{messageId}, URL-safe id).
 */
public class DeleteBookmarkRequest extends BaseBookmarkRequest {

    public DeleteBookmarkRequest(@NonNull String messageId) {
        super(RequestType.DELETE_BOOKMARK, messageId);
    }

    @NonNull
    @Override
    public String getApiPath() {
        return "bookmarks/" + IdUtils.recodeMessageId(messageId);
    }
}
