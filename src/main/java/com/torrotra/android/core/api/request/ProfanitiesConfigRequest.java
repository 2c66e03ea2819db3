package com.torrotra.android.core.api.request;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.network.http.Response;
import com.torrotra.android.utils.MapParser;

import java.util.Map;

/**
 * Represents a request to get the profanity filter configuration from server.
 *
 */
public class ProfanitiesConfigRequest extends DataRequest {
  public ProfanitiesConfigRequest() {
    super(RequestType.PROFANITY_CONFIG);
  }

  /**
   * {@inheritDoc}
   *
   * Returned {@link DataResponse} contains the server response values as received from server.
   *
   * @see DataRequest#processResponse(Map, Response)
   */
  @NonNull
  @Override
  public DataResponse processResponse(@NonNull Map<String, Object> response,
      @NonNull Response rawResponse) {
    DataResponse result = super.processResponse(response, rawResponse);

    MapParser responseParser = new MapParser(response);
    MapParser responseData = new MapParser(responseParser.getMapValue("data"));
    // The filter counts as enabled unless the server explicitly sends enabled = false.
    boolean enabled = responseData.getBoolValue("enabled", true);

    // The result is stored under a literal key, so readers must use this exact string.
    result.put("PREF_PROFANITY_CONFIG_ENABLED", enabled);

    return result;
  }

  @NonNull
  @Override
  public String getApiPath() {
    return "profanities/config";
  }
}
