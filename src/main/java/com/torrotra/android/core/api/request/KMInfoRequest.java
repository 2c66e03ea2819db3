package com.torrotra.android.core.api.request;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.network.http.Response;

import org.apache.commons.lang.BooleanUtils;

import java.util.Map;

/**
 * Asks the pod how to sign in to its key manager (GET keymanager/info). "skeyAuth" true means the
 * pod session is accepted (put as IS_SKEY_AUTH); otherwise a password login is needed.
 */
public class KMInfoRequest extends DataRequest {

    public static final String IS_SKEY_AUTH = "IS_SKEY_AUTH";

    public KMInfoRequest() {
        super(RequestType.KM_INFO);
    }

    @NonNull
    @Override
    public String getApiPath() {
        return "keymanager/info";
    }

    @NonNull
    @Override
    public DataResponse processResponse(@NonNull Map<String, Object> returns, @NonNull Response response) {
        DataResponse dataResponse = super.processResponse(returns, response);
        Object skeyAuth = returns.get("skeyAuth");
        dataResponse.put(IS_SKEY_AUTH, skeyAuth instanceof Boolean && BooleanUtils.isTrue((Boolean) skeyAuth));
        return dataResponse;
    }
}
