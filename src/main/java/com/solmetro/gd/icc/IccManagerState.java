/*
 * Tracks the manager's state as an int from 0 to 9, and toString maps each value to a readable
 * name, for example 1 to IntentWaiting. getState and setState lock the instance, and setState also
 * logs the new name while holding that lock.
 */
package com.solmetro.gd.icc;

import com.solmetro.gt.ndkproxy.util.GTLog;

public class IccManagerState {
   private int state = 0;

   public String toString() {
      String name = null;
      // A value outside 0 to 9 matches no case, so toString returns null.
      switch(this.state) {
      case 0:
         name = "IccManagerState::Idle";
         break;
      case 1:
         name = "IccManagerState::IntentWaiting";
         break;
      case 2:
         name = "IccManagerState::IntentProcessing";
         break;
      case 3:
         name = "IccManagerState::IntentSending";
         break;
      case 4:
         name = "IccManagerState::WaitingResponse";
         break;
      case 5:
         name = "IccManagerState::IdleFrontRequestReceived";
         break;
      case 6:
         name = "IccManagerState::IntentFrontWaiting";
         break;
      case 7:
         name = "IccManagerState::IntentStreamPushWaiting";
         break;
      case 8:
         name = "IccManagerState::IntentStreamAuthConReqWaiting";
         break;
      case 9:
         name = "IccManagerState::IntentStreamNormalConReqWaiting";
      }

      return name;
   }

   public synchronized int getState() {
      return this.state;
   }

   public synchronized void setState(int state) {
      this.state = state;
      GTLog.logWithTag(16, "umo", "setIccManagerState( ) = " + this.toString() + "\n");
   }
}
