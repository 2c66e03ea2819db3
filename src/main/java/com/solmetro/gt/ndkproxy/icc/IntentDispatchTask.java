package com.solmetro.gt.ndkproxy.icc;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;

import com.solmetro.gd.icc.IccFlags;
import com.solmetro.gd.icc.IccIntentInfo;
import com.solmetro.gd.icc.IccIntentUtils;
import com.solmetro.gd.icc.IccMessage;
import com.solmetro.gd.sidechannel.SideChannelSignalling;
import com.solmetro.gt.ndkproxy.util.GTLog;

/**
 * A runnable task for handling received ICC intents.
 */
public final class IntentDispatchTask implements Runnable {

    private static final String TAG = IntentDispatchTask.class.getName();

    public final Intent intent;
    public final IccManager sessionManager;
    public final ComponentName callingActivity;
    public final SideChannelSignalling sideChannel;
    /**
     * Stays null for tasks built with the four-argument constructor.
     */
    public IccFlags queueInfo;

    public IntentDispatchTask(Intent intent,
                              IccManager sessionManager,
                              ComponentName callingActivity,
                              SideChannelSignalling sideChannel) {
        this.intent = intent;
        this.sessionManager = sessionManager;
        this.callingActivity = callingActivity;
        this.sideChannel = sideChannel;
        this.queueInfo = null;
    }
    /**
     * A constructor which also accepts a queueInfo.
     * @param intent
     * @param sessionManager
     * @param callingActivity
     * @param sideChannel
     * @param queueInfo passed on together with the received message.
     */
    public IntentDispatchTask(Intent intent,
                              IccManager sessionManager,
                              ComponentName callingActivity,
                              SideChannelSignalling sideChannel,
                              IccFlags queueInfo) {
        this(intent, sessionManager, callingActivity, sideChannel);
        this.queueInfo = queueInfo;
    }


    public void run() {
        // State 2 is set before parsing. It is set back to 0 here only when the intent yields no
        // message; otherwise the manager's onSideChannelData call decides what follows.
        sessionManager.setIccManagerState2(2);

        GTLog.logWithTag(16, TAG,
                "run() IN:"
                        + " sideChannel:" + sideChannel
                        + ", callingActivity:" + callingActivity + "\n");

        IccMessage message = null;
        IccIntentInfo info = IccIntentUtils.parseReceivedIntent(intent, callingActivity);
        if (info != null) {

            PendingIntent pending= null;
            // Intents marked ICC_Intent_Queued carry no pending intent from GD_ICC_SYSTEM_BUNDLE;
            // only intents not marked that way pass it on.
            if(!intent.getBooleanExtra("ICC_Intent_Queued", false)) {
                pending= intent.getParcelableExtra("GD_ICC_SYSTEM_BUNDLE");
            }
            message = new IccMessage(info, pending);

        } // else silently discard

        if (message != null ) {

            // When the manager does not accept the message now, the original intent is forwarded
            // together with its calling activity instead of being dropped.
            if(!sessionManager.onSideChannelData(message, queueInfo)) {
                GTLog.logWithTag(16, TAG,
                        "run(): " + "sideChannel:" + " queuing for later processing: " + sideChannel
                                + ", callingActivity:" + callingActivity + "\n");
                sessionManager.forwardIntent(intent, callingActivity);
            }
        } else {
            sessionManager.setIccManagerState2(0);
        }

        GTLog.logWithTag(16, TAG, "run() OUT\n");
    }
}
