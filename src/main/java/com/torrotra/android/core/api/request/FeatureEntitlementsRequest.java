/*
 * Reads the account's feature entitlements and saves them through FeatureEntitlements.save while
 * processing the reply. The returned data response carries only the base fields, because the
 * parsed entitlements are not put into it.
 */
package com.torrotra.android.core.api.request;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.coreObjects.FeatureEntitlements;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.network.http.Response;

import java.util.Map;

public class FeatureEntitlementsRequest extends DataRequest {

    public FeatureEntitlementsRequest() {
        super(RequestType.SETTINGS_READ);
    }

    @NonNull
    @Override
    public DataResponse processResponse(@NonNull Map<String, Object> returns,
                                        @NonNull Response response) {
        DataResponse dataResponse = super.processResponse(returns, response);
        FeatureEntitlements featureEntitlements = FeatureEntitlements.convertFromJSON(returns);

        FeatureEntitlements.save(featureEntitlements);

        return dataResponse;
    }

    @NonNull
    @Override
    public String getApiPath() {
        // The query string is fixed as part of the path, not added through parameters.
        return "maestro/Account?hasRoomParticipations=false&clienttype=android";
    }
}
