/*
 * Reads the settings of the conference service at the given URL and hands the two size limits to
 * the caller. The URL travels as the "csurl" additional property, and processResponse copies
 * maxSessionSize and maxConferenceSize from the reply under the same key names.
 */
package com.torrotra.android.core.api.request.rtc;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.request.DataRequest;
import com.torrotra.android.core.api.request.RequestType;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.network.http.Response;

import java.util.Map;

public class ConferenceServiceSettingsRequest extends DataRequest {

  public static final String MAX_SESSION_SIZE = "maxSessionSize";
  public static final String MAX_CONFERENCE_SIZE = "maxConferenceSize";

  public ConferenceServiceSettingsRequest(@NonNull String csUrl) {
    super(RequestType.CONFERENCE_SERVICE_SETTINGS);

    addAdditionalProperty("csurl", csUrl);
  }

  @Override
  public @NonNull DataResponse processResponse(@NonNull Map<String, Object> respond,
      @NonNull Response rawResponse) {

    DataResponse dataResponse = super.processResponse(respond, rawResponse);

    // Values are copied without conversion; Map.get yields null for a key the reply lacks.
    dataResponse.put(MAX_SESSION_SIZE, respond.get(MAX_SESSION_SIZE));
    dataResponse.put(MAX_CONFERENCE_SIZE, respond.get(MAX_CONFERENCE_SIZE));

    return dataResponse;
  }

  @Override
  public @NonNull String getApiPath() {
    return "rtc/v1/settings";
  }
}
