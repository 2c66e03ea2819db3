/*
 * Requests the current user's system settings from the pod. It passes the raw response map to
 * PodSettingsResponseConverter.applyFromJson and returns only the base DataResponse, so the
 * settings reach callers through whatever the converter updates.
 */
package com.torrotra.android.core.api.request;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.converters.PodSettingsResponseConverter;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.network.http.Response;

import java.util.Map;

/**
 * Represents a request to get Pod settings from server. Ref: Get system settings in POD APIs
 *
 *
 */
public class PodSettingsRequest extends DataRequest {

  public PodSettingsRequest() {
    super(RequestType.POD_SETTINGS);
  }

  @NonNull
  @Override
  public DataResponse processResponse(@NonNull Map<String, Object> response,
      @NonNull Response rawResponse) {
    DataResponse result = super.processResponse(response, rawResponse);

    PodSettingsResponseConverter.applyFromJson(response);

    return result;
  }

  @NonNull
  @Override
  public String getApiPath() {
    return "api/v1/settings/me/system";
  }

}
