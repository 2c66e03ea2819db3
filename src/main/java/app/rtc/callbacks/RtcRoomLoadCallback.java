package app.rtc.callbacks;

import com.torrotra.android.rtc.RtcMembersManager;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.ConversationThread;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.core.api.request.room.RoomRequest;

import java.util.UUID;

import rx.functions.Action1;

/**
 * Handles the loaded stream: reports a failure when there is none and requests the room details for team
 * conversations.
 */
public final class RtcRoomLoadCallback implements Action1 {
   public final RtcMembersManager rtcMembersManager;

   public RtcRoomLoadCallback(RtcMembersManager rtcMembersManager) {
      this.rtcMembersManager = rtcMembersManager;
   }

   @Override
   public final void call(Object o) {
      StreamData data = (StreamData) o;
      // A null stream means the load failed, so listeners are told and no room request is sent.
      if (data == null) {
         rtcMembersManager.allListeners().onContactsLoadingFailed();
      } else if (data.stream.type == ConversationThread.ThreadType.ConversationThreadTeam) {
         UUID.randomUUID().toString();
         RoomRequest request = new RoomRequest(rtcMembersManager.streamId);
         // Only team conversations request room details; other stream types do nothing here. The
         // response goes to RtcMembersLoadAction with this same manager.
         DataServer.instance().execute(request).subscribe(new RtcMembersLoadAction(rtcMembersManager));
      }
   }
}
