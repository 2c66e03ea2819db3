/*
 * Builds a bookmark creation that sends the message id in the body as well as keeping it in the
 * base class field.
 */
package com.torrotra.android.core.api.request.bookmark;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.core.api.request.RequestType;

/**
 * Bookmarks a message, with an optional note (POST bookmarks, {"messageId", "note"}).
 */
public class InsertBookmarkRequest extends BaseBookmarkRequest {

    public InsertBookmarkRequest(@NonNull String messageId, @Nullable String note) {
        super(RequestType.INSERT_BOOKMARK, messageId);
        addParameter("messageId", messageId);
        // A null note is handed to addParameter as it is.
        addParameter("note", note);
    }

    @NonNull
    @Override
    public String getApiPath() {
        return "bookmarks";
    }
}
