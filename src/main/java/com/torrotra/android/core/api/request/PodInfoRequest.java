package com.torrotra.android.core.api.request;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.UserSettings;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.network.http.Response;
import com.torrotra.android.utils.BooleanUtils;
import com.torrotra.android.utils.CollectionUtils;

import java.util.Map;

/**
 * <p>
 * Represents a request to get POD related information like to retrieve public pod, key manager url,
 * log performance etc.
 * </p>
 *
 * @see DataRequest
 * @see DataServer
 *
 */
public class PodInfoRequest extends DataRequest {
  /**
   * Response key for publicPod value.
   */
  public static final String PUBLICPOD_KEY = "publicPod";
  public static final String KEYMANAGER_URL_KEY = "keyManagerUrl";
  public static final String LOG_PERFORMANCE_KEY = "logPerformance";
  public static final String CEP = "cep";

  public PodInfoRequest() {
    super(RequestType.POD_INFO);
  }

  /**
   * {@inheritDoc}
   * <p>
   * Puts the public pod and key manager url into the returned {@link DataResponse}, marks the pod
   * as CEP when flagged and stores the log performance setting.</p>
   *
   * @param response            internal representation of successful response that is to be processed with the
   *                            corresponding {@link DataRequest}.
   * @param responseMetadata additional information about response of request.
   * @return instance of {@link DataResponse} with the values read from the response.
   */
  @NonNull
  @Override
  public DataResponse processResponse(@NonNull Map<String, Object> response,
      @NonNull Response responseMetadata) {
    DataResponse result = super.processResponse(response, responseMetadata);

    // If "data" is missing or empty, nothing is returned, and neither the CEP flag nor the log
    // performance setting is touched. A non-map value fails this cast.
    Map<String, Object> data = (Map<String, Object>) response.get("data");
    if(CollectionUtils.isNotEmpty(data)) {
      // Put values in the store
      result.put(PUBLICPOD_KEY, data.get(PUBLICPOD_KEY));
      result.put(KEYMANAGER_URL_KEY, data.get(KEYMANAGER_URL_KEY));
      Boolean logPerformance = (Boolean) data.get(LOG_PERFORMANCE_KEY);
      // The CEP flag is only ever set here, never cleared. A missing flag counts as false.
      if(BooleanUtils.nullToFalse((Boolean) data.get(CEP))) {
        UserSettings.get().edit().setCEPPod().apply();
      }
      // A missing logPerformance value is stored as false.
      DataServer.instance().setLogPerformance(logPerformance == null ? false : logPerformance);
    }
    return result;
  }

  @NonNull
  @Override
  public String getApiPath() {
    return "public/podInfo";
  }
}
