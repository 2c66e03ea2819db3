/*
 * Reports a failed room join with the GENERIC_ERROR reason to the message search fragment,
 * packaged as a Runnable that can be posted to run later.
 */
package app.search;

import com.torrotra.android.search.MessageSearchFragment;
import com.torrotra.android.rooms.RoomsManager;

public final class JoinRoomFailureRunnable implements Runnable {
   public final MessageSearchFragment messageSearchFragment;

   public JoinRoomFailureRunnable(MessageSearchFragment messageSearchFragment) {
      this.messageSearchFragment = messageSearchFragment;
   }

   @Override
   public final void run() {
      this.messageSearchFragment.onFailToJoinRoom(RoomsManager.FailToJoinRoomReason.GENERIC_ERROR);
   }
}
