/*
 * Builds a request that sends the given acknowledgement key as its only parameter, with no
 * response handling of its own.
 */
package com.torrotra.android.core.api.request;

import androidx.annotation.NonNull;

/**
 * Records that the user acknowledged a legal notice (POST legalNotice/acknowledge).
 */
public class AcknowledgeLegalNoticeRequest extends DataRequest {

    public AcknowledgeLegalNoticeRequest(@NonNull String acknowledgementKey) {
        super(RequestType.ACKNOWLEDGE_LEGAL_NOTICE);
        addParameter("acknowledgementKey", acknowledgementKey);
    }

    @NonNull
    @Override
    public String getApiPath() {
        return "legalNotice/acknowledge";
    }
}
