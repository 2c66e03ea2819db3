package com.torrotra.android.core.api.request;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.core.api.coreObjects.LegalNotice;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.network.http.Response;
import com.torrotra.android.utils.MapParser;

import java.util.Map;

/**
 * Asks for the legal notice the user must acknowledge (GET legalNotice): "data" {"title", "text",
 * "buttonText", "type"}, absent when there is none.
 */
public class LegalNoticeRequest extends DataRequest {

    @Nullable
    private LegalNotice legalNotice;

    public LegalNoticeRequest() {
        super(RequestType.LEGAL_NOTICE);
    }

    @NonNull
    @Override
    public String getApiPath() {
        return "legalNotice";
    }

    @NonNull
    @Override
    public DataResponse processResponse(@NonNull Map<String, Object> returns, @NonNull Response response) {
        DataResponse dataResponse = super.processResponse(returns, response);
        MapParser data = new MapParser(returns).getMapParserValue("data");
        if (data.containsKey("text")) {
            legalNotice = new LegalNotice();
            legalNotice.setNoticeTitle(data.getStringValue("title"));
            legalNotice.setNoticeText(data.getStringValue("text"));
            legalNotice.setNoticeButtonText(data.getStringValue("buttonText"));
            legalNotice.setNoticeType(data.getIntValue("type"));
        }
        return dataResponse;
    }

    /**
     * The notice read from the response, or null when there is none (or no response yet).
     */
    @Nullable
    public LegalNotice getLegalNotice() {
        return legalNotice;
    }
}
