/*
 * Fetches pod entitlements from a public path. The raw response map goes to
 * PodEntitlementsResponseConverter instead of being copied into the DataResponse, so the returned
 * response holds only what the base processing set.
 */
package com.torrotra.android.core.api.request.twofactorauth;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.converters.PodEntitlementsResponseConverter;
import com.torrotra.android.core.api.request.DataRequest;
import com.torrotra.android.core.api.request.RequestType;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.network.http.Response;

import java.util.Map;

public class PodEntitlementsRequest extends DataRequest {

    public PodEntitlementsRequest() {
        super(RequestType.POD_ENTITLEMENTS);
    }

    @NonNull
    @Override
    public DataResponse processResponse(@NonNull Map<String, Object> data, @NonNull Response response) {

        DataResponse dataResponse = super.processResponse(data, response);

        // Nothing from data is added to dataResponse here; this static call's result is neither
        // returned nor stored in the response.
        PodEntitlementsResponseConverter.writePodEntitlementsFromJSON(data);

        return dataResponse;
    }

    @NonNull
    @Override
    public String getApiPath() {
        return "public/podEntitlements";
    }
}
