/*
 * Fetches the details of one room by thread id and reports the outcome on the default EventBus. An
 * error response posts a RoomDetailsEvent carrying null; a reply without a "result" map is only
 * flagged as an error and returned, with no event; a full reply is converted to StreamData, stored
 * unless hidden, posted in an event and returned under STREAM.
 */
package com.torrotra.android.core.api.request.room;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.converters.ServerStreamConverter;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.core.api.request.DataRequest;
import com.torrotra.android.core.api.request.RequestType;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.eventbus.RoomDetailsEvent;
import com.torrotra.android.network.http.Response;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class RoomRequest extends DataRequest {

  public static final String STREAM = "stream";
  public static final String THREAD_ID = "thread_id";

  public RoomRequest(@Nullable String threadId) {
    super(RequestType.ROOM_DETAILS);

    // The thread id is kept as an additional property under THREAD_ID and also sent as "threadid";
    // the constructor does not check for null.
    addAdditionalProperty(THREAD_ID, threadId);

    addParameter("threadid", threadId);
    addParameter("action", "findrooms");
  }

  @NonNull
  @Override
  public DataResponse processErrorResponse(@Nullable Map<String, Object> respond,
      @Nullable Response rawResponse) {
    RoomDetailsEvent roomDetailsEvent = new RoomDetailsEvent(null);

    EventBus.getDefault().post(roomDetailsEvent);

    // The null event is posted before the base class handles the error, so listeners hear of the
    // failure even when the base handling adds nothing.
    return super.processErrorResponse(respond, rawResponse);
  }

  @NonNull
  @Override
  public DataResponse processResponse(@NonNull Map<String, Object> respond,
      @NonNull Response rawResponse) {
    DataResponse dataResponse = super.processResponse(respond, rawResponse);

    Map<String, Object> result = (Map<String, Object>) respond.get("result");

    if (result == null) {
      dataResponse.setIsError(true);
      return dataResponse;
    }

    StreamData stream = ServerStreamConverter.convertFromRoom(result);

    // Hidden rooms are not written to the data store but are still posted and returned to the
    // caller.
    if (!stream.hidden) {
      DataServer.instance().insertRoomDetails(stream, false);
    }

    RoomDetailsEvent roomDetailsEvent = new RoomDetailsEvent(stream);

    EventBus.getDefault().post(roomDetailsEvent);

    dataResponse.put(STREAM, stream);

    return dataResponse;
  }

  @Override
  public @NonNull String getApiPath() {
    return "maestro/RoomManager";
  }
}
