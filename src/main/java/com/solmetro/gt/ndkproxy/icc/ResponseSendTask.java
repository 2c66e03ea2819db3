/*
 * Runnable that sends one ICC response over the side channel. ACT_RESP, CSR_RESP and REAUTH_RESP
 * take their address and version from the app's IccSession, which is consumed. Other types are
 * addressed to the server name of the app's IccConnection. After sending, the responder gets the
 * dispatcher's result and IccManager's state is set to 0.
 */
package com.solmetro.gt.ndkproxy.icc;

import com.solmetro.gd.icc.IccDataMarker;
import com.solmetro.gd.icc.IccCommandType;
import com.solmetro.gd.icc.IccVersion;
import com.solmetro.gd.iccclient.IccTarget;
import com.solmetro.gd.ndkproxy.icc.IccResponder;
import com.solmetro.gd.sidechannel.SideChannelSignalling;
import com.solmetro.gt.ndkproxy.util.GTLog;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public final class ResponseSendTask implements Runnable {

    private IccCommandType responseType;
    private IccTarget message;
    private Map<String, Object> extras;
    private SideChannelSignalling dispatcher;
    private IccDataMarker responder;

    public ResponseSendTask(IccTarget message, IccCommandType responseType, Map<String, Object> extras, SideChannelSignalling dispatcher, IccDataMarker responder) {
        this.message = message;
        this.extras = extras;
        this.dispatcher = dispatcher;
        this.responseType = responseType;
        this.responder = responder;
    }

    @Override
    public void run() {
        // Such a target is rebuilt for IccActivity in the same package, keeping its target.
        if (IccCommandType.ACT_RESP == this.responseType && IccVersion.V2_1 == this.message.getMetadata()) {
            GTLog.logWithTag(16, "ResponseSendTask", "ACT_RESP to a ICC v2.1 app, so force compatibility mode\n");
            this.message = new IccTarget(true, this.message.getPackageName(), IccActivity.class.getName(), null, null, this.message.getTarget());
        }

        String component = this.message.getComponent();
        Map<String, Object> extras = new HashMap<String, Object>(4);
        // A caller key named "timestampKey" merged below would replace this value.
        extras.put("timestampKey", System.currentTimeMillis());

        IccVersion sideChannelVersion = null;
        String sccdata = "";
        if (EnumSet.of(IccCommandType.ACT_RESP, IccCommandType.CSR_RESP, IccCommandType.REAUTH_RESP).contains(this.responseType)) {

            GTLog.logWithTag(16, "ResponseSendTask", "run() ACT_RESP\n");

            if (null != this.extras) {
                extras.putAll(this.extras);
            }
            IccSession session = IccSessionRegistrar.getInstance().getSession(this.message.getPackageName());
            // Without a session the task returns early: nothing is sent, the responder is not told
            // and the state is not reset.
            if (null == session) {
                GTLog.logWithTag(16, "ResponseSendTask", "run() No session found for app=" + component + ", package=" + this.message.getPackageName() + "\n");
                return;
            }

            sccdata = session.getToken();
            sideChannelVersion = session.getMode();
            // The session is one-shot, so a second response for this package finds none.
            IccSessionRegistrar.getInstance().removeSession(this.message.getPackageName());
        }


        // This is the exact complement of the test above, so exactly one branch runs, and only the
        // timestamp is sent for these types.
        if (!EnumSet.of(IccCommandType.ACT_RESP, IccCommandType.CSR_RESP, IccCommandType.REAUTH_RESP).contains(this.responseType)) {
            IccConnection connection = IccManager.connectionForApp(this.message.getPackageName());
            if (null == connection) {
                GTLog.logWithTag(16, "ResponseSendTask", "run() No connection found for app=" + component + ", package=" + this.message.getPackageName() + "\n");
                return;
            }

            sccdata = connection.getServerName();
        }

        IccVersion version = IccVersion.V1;
        // For connection-based types sideChannelVersion stays null, so they always use V1.
        if ((null != this.message.getClassName()) && (null != sideChannelVersion))
            version = sideChannelVersion;

        int result = this.dispatcher.sendSideChannelData(sccdata, this.message, "sc2", version, this.responseType, extras);
        ((IccResponder) this.responder).notifyResult(this.message, result);

        IccManager.getInstance2().setIccManagerState2(0);
    }
}
