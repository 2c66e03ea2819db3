package com.torrotra.android.core.api.request;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * Reports words an expression filter caught in a field of a stream (POST
 * maestro/api/v1/ef/violation, {"words", "attributeType", "streamId", "content"}).
 */
public class EFViolationRequest extends DataRequest {

    public EFViolationRequest(@NonNull List<String> words, @NonNull String attributeType, @Nullable String streamId, @Nullable String content) {
        super(RequestType.EF_VIOLATION);
        addParameter("words", words);
        addParameter("attributeType", attributeType);
        addParameter("streamId", streamId);
        addParameter("content", content);
    }

    @NonNull
    @Override
    public String getApiPath() {
        return "maestro/api/v1/ef/violation";
    }
}
