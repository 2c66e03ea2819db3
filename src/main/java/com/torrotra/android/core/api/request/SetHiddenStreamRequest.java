package com.torrotra.android.core.api.request;

import androidx.annotation.NonNull;

/**
 * Hides a stream from the user's list, or shows it again (POST stream/hidden).
 */
public class SetHiddenStreamRequest extends DataRequest {

    public SetHiddenStreamRequest(@NonNull String streamId, boolean hidden) {
        super(RequestType.SET_HIDDEN_STREAM);
        addParameter("threadId", streamId);
        addParameter("hidden", hidden);
    }

    @NonNull
    @Override
    public String getApiPath() {
        return "stream/hidden";
    }
}
