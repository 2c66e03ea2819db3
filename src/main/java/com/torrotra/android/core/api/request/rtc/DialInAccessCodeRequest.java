/*
 * Fetches the dial-in meeting access code for one stream, authorizing with a session token. The
 * stream id is kept to build the path, and processResponse copies streamId, mac and dialInEnabled
 * from the reply under the same keys.
 */
package com.torrotra.android.core.api.request.rtc;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.request.DataRequest;
import com.torrotra.android.core.api.request.RequestType;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.network.http.Response;
import com.torrotra.android.utils.UrlUtils;

import java.util.Map;

public class DialInAccessCodeRequest extends DataRequest {

  public static final String STREAM_ID = "streamId";
  public static final String MEETING_ACCESS_CODE = "mac";
  public static final String DIAL_IN_ENABLED = "dialInEnabled";

  public final String streamId;

  public DialInAccessCodeRequest(@NonNull String streamId, @NonNull String sessionToken) {
    super(RequestType.DIAL_IN_ACCESS_CODE);

    this.streamId = streamId;
    // The token is used as the whole Authorization header value; no scheme prefix is added here.
    setHeader("Authorization", sessionToken);
  }

  @Override
  public @NonNull String getApiPath() {
    // The id is appended in the form returned by UrlUtils.streamIdToPathString, not raw.
    return "rtc/mas/streams/" + UrlUtils.streamIdToPathString(streamId);
  }

  @Override
  public @NonNull DataResponse processResponse(@NonNull Map<String, Object> respond,
      @NonNull Response rawResponse) {

    DataResponse dataResponse = super.processResponse(respond, rawResponse);

    dataResponse.put(STREAM_ID, respond.get(STREAM_ID));
    dataResponse.put(MEETING_ACCESS_CODE, respond.get(MEETING_ACCESS_CODE));
    dataResponse.put(DIAL_IN_ENABLED, respond.get(DIAL_IN_ENABLED));

    return dataResponse;
  }
}
