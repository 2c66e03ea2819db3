package app.rtc.callbacks;

import com.torrotra.android.rtc.RtcMembersManager;
import com.torrotra.android.core.api.coreObjects.StreamData;

import rx.functions.Action1;

/** Reports the loaded stream, or the failure to load it, to the members listeners. */
public final class RtcContactsLoadCallback implements Action1 {
   public final RtcMembersManager rtcMembersManager;

   public RtcContactsLoadCallback(RtcMembersManager rtcMembersManager) {
      this.rtcMembersManager = rtcMembersManager;
   }

   @Override
   public final void call(Object o) {
      StreamData data = (StreamData) o;
      // A null stream signals failure; otherwise the stream itself is passed on as the loaded
      // contacts.
      if (data == null) {
         this.rtcMembersManager.allListeners()
               .onContactsLoadingFailed();
      } else {
         this.rtcMembersManager.allListeners()
               .onContactsLoaded(data);
      }
   }
}
