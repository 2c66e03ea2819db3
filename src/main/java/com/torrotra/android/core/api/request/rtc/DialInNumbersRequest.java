/*
 * Fetches the dial-in numbers setting with no parameters and returns the reply's dialInNumbers
 * value under the same key.
 */
package com.torrotra.android.core.api.request.rtc;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.request.DataRequest;
import com.torrotra.android.core.api.request.RequestType;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.network.http.Response;

import java.util.Map;

public class DialInNumbersRequest extends DataRequest {

  public static final String DIAL_IN_NUMBERS = "dialInNumbers";

  public DialInNumbersRequest() {
    super(RequestType.DIAL_IN_NUMBERS);
  }

  @Override
  public @NonNull String getApiPath() {
    return "api/v1/settings/webrtc/dialin";
  }

  @Override
  public @NonNull DataResponse processResponse(@NonNull Map<String, Object> respond,
      @NonNull Response rawResponse) {
    DataResponse dataResponse = super.processResponse(respond, rawResponse);

    // The value is stored uncast, so callers must know its shape; Map.get gives null when the key
    // is absent.
    dataResponse.put(DIAL_IN_NUMBERS, respond.get(DIAL_IN_NUMBERS));

    return dataResponse;
  }
}
