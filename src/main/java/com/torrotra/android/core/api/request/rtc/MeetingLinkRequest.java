/*
 * Fetches the meeting link for one stream, authorizing with a session token in the Authorization
 * header, and returns the reply's link value under LINK.
 */
package com.torrotra.android.core.api.request.rtc;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.request.DataRequest;
import com.torrotra.android.core.api.request.RequestType;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.network.http.Response;
import com.torrotra.android.utils.UrlUtils;

import java.util.Map;

public class MeetingLinkRequest extends DataRequest {

  public static final String LINK = "link";
  @NonNull
  public final String streamId;

  public MeetingLinkRequest(@NonNull String streamId, @NonNull String sessionToken) {
    super(RequestType.MEETING_LINK);

    this.streamId = streamId;
    setHeader("Authorization", sessionToken);
  }

  @Override
  public @NonNull String getApiPath() {
    // The path ends in the stream id as converted by UrlUtils.streamIdToPathString, so the path
    // depends on the id kept by the constructor.
    return "rtc/mas/meetinglinks/" + UrlUtils.streamIdToPathString(streamId);
  }

  @Override
  public @NonNull DataResponse processResponse(@NonNull Map<String, Object> respond,
      @NonNull Response rawResponse) {

    DataResponse dataResponse = super.processResponse(respond, rawResponse);

    dataResponse.put(LINK, respond.get(LINK));

    return dataResponse;
  }
}
