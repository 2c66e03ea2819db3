/*
 * Sends one ICC command to a target app, built and sent in a single run call. run assembles a data
 * map whose content depends on the command type. Requests may first get or create a connection,
 * fetch certificate data through certProvider, and create a new GTContainerCrypto whose public key
 * is sent. STREAM_PUSH needs an existing connection and reports a socket port. run then chooses
 * the protocol version, sends through the side channel, and sets the IccManager state and calls
 * listeners according to the send result.
 */
package com.solmetro.gt.ndkproxy.icc;

import com.solmetro.gd.util.GrowableByteBuffer;
import com.solmetro.gd.icc.IccCommandType;
import com.solmetro.gd.icc.IccCommandRegistry;
import com.solmetro.gd.icc.IccDataMarker;
import com.solmetro.gd.icc.IccErrorListener;
import com.solmetro.gd.icc.IccIntentUtils;
import com.solmetro.gd.icc.IccReplyMarker;
import com.solmetro.gd.icc.IccVersion;
import com.solmetro.gd.icc.IntHolder;
import com.solmetro.gd.iccclient.IccTarget;
import com.solmetro.gd.iccclient.IccTargets;
import com.solmetro.gd.ndkproxy.icc.IccInfoProvider;
import com.solmetro.gd.ndkproxy.icc.IccResultHandler;
import com.solmetro.gd.sidechannel.SideChannelSignalling;
import com.solmetro.gt.ndkproxy.util.GTLog;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public final class RequestSendTask implements Runnable
{
    /**
     * Not final: run may replace it with a re-resolved target for ACT_REQ to a V2_1 app.
     */
    private IccTarget target;

    /**
     * Variables related to CON_REQ and ACT_REQ messages
     */
    private boolean shouldConnect;
    private boolean shouldAuthorize;
    /**
     * Merged into the data map for request and response types only; may be null.
     */
    private Map<String, Object>  extraParams;
    private SideChannelSignalling sender;
    /**
     * Cast to IccInfoProvider where used, so a non-null value must be one on the connect and
     * STREAM_PUSH paths.
     */
    private IccReplyMarker certProvider;
    private IccCommandType actionType;
    private IccErrorListener errorListener;
    /**
     * Cast to IccResultHandler after sending, so a non-null value must be one.
     */
    private IccDataMarker resultListener;
    private String requestId;


    public RequestSendTask(
            IccTarget target,
            IccCommandType actionType,
            String requestId,
            boolean shouldConnect,
            boolean shouldAuthorize,
            Map<String, Object> extraParams,
            SideChannelSignalling sender,
            IccReplyMarker certProvider,
            IccErrorListener errorListener,
            IccDataMarker resultListener
            )
    {
        this.target = target;
        this.shouldConnect = shouldConnect;
        this.shouldAuthorize = shouldAuthorize;
        this.extraParams = extraParams;
        this.sender = sender;
        this.certProvider = certProvider;
        this.errorListener = errorListener;
        this.resultListener = resultListener;
        this.actionType = actionType;
        this.requestId = requestId;
        GTLog.logWithTag(16, "RequestSendTask", "RequestSendTask IN\n");
    }

    public void run() {
        GTLog.logWithTag(16, "RequestSendTask", "run() IN\n");

        if (IccCommandType.ACT_REQ == actionType && IccVersion.V2_1 == target.getMetadata()) {
            GTLog.logWithTag(16, "RequestSendTask", "ACT_REQ to a ICC v2.1 app, so force compatibility mode\n");
            // The returned target replaces the field for the rest of this run and for any later
            // run.
            target = IccTargets.resolveTargetChecked(target.getTarget(), true);
        }

        String componentName = target.getComponent();

        //Initialize here common data items for all type of messages
        Map<String, Object> data = new HashMap<String, Object>(4);
        data.put("requestId", requestId);
        // These two keys are the only ones every command type carries; a type outside the request,
        // response and STREAM_PUSH groups, such as FRONT, is sent with just these.
        data.put("timestampKey", System.currentTimeMillis());

        GTLog.logWithTag(16, "RequestSendTask", "run() " + actionType + "\n");


        IccConnection connection;
        // Stays the bytes of this literal when certProvider is null, and is then sent as
        // "clientCert".
        byte[] myClientCert = "myClientCert".getBytes();
        boolean valid = true;

        // -1 marks that no user number was obtained; the authorize step checks for it.
        int userNumber = -1;

        if( IccCommandType.ACT_REQ == actionType || IccCommandType.CON_REQ == actionType || IccCommandType.CSR_REQ == actionType || IccCommandType.REAUTH_REQ == actionType)
        {
            //Initialize here common data items for request messages
            if(extraParams!=null)
                data.putAll(extraParams);

            if(shouldConnect)
            {
                GTLog.logWithTag(16, "RequestSendTask", "run() should connect\n");
                // An existing connection for this component and package is reused; one is created
                // only when none is found.
                connection = IccManager.connectionFor(componentName, target.getPackageName());

                if (connection == null)
                {
                    GTLog.logWithTag(16, "RequestSendTask", "run() CON_REQ: creating connection");
                    connection = IccManager.getInstance2().createAndAddConnection(componentName,true);
                }

                if(certProvider != null)
                {
                    GTLog.logWithTag(16, "RequestSendTask", "run() CON_REQ: getting information\n");
                    GrowableByteBuffer buffer = new GrowableByteBuffer(1024);
                    IntHolder userNumberObj = new IntHolder(-1);

                    if(((IccInfoProvider) certProvider).getInformation(componentName, buffer, null, null, userNumberObj))
                    {
                        myClientCert = buffer.toByteArray();
                        // Kept on the connection so a later STREAM_PUSH can send it back as
                        // "clientCert".
                        connection.sendBuffer = myClientCert;
                        userNumber = userNumberObj.getValue();
                    } else {
                        // Nothing is sent on this failure: the state is reset to 0, the error
                        // listener gets 4 with the package name, and run returns at the else
                        // below.
                        valid = false;
                        IccManager.getInstance2().setIccManagerState2(0);
                        if (errorListener != null)
                        {
                            errorListener.onStringInt(target.getPackageName(), 4);
                        }
                    }
                }

                data.put("clientCert", myClientCert);
                data.put("enterpriseUserNumber", userNumber);
            }


            if(valid)
            {
                if(shouldAuthorize)
                {
                    GTLog.logWithTag(16, "RequestSendTask", "run() should authorize\n");

                    // Runs only when certProvider supplied no user number; the listener fills
                    // holders that start at 0 and -1, and their values go out as
                    // "enterpriseUserNumber" and "migratedFrom".
                    if (userNumber == -1 && errorListener != null)
                    {
                        userNumber = 0;
                        IntHolder userNumberObj = new IntHolder(userNumber);

                        int migratedEdmProfileId = -1;
                        IntHolder migratedEdmProfileIdObj = new IntHolder(migratedEdmProfileId);
                        errorListener.onValues(userNumberObj, migratedEdmProfileIdObj);
                        data.put("enterpriseUserNumber", userNumberObj.getValue());
                        data.put("migratedFrom", migratedEdmProfileIdObj.getValue());
                    }

                    // Each authorize makes a fresh container; the one it replaces for this
                    // component moves to the backup map, and the new public key is sent as
                    // "serverPublic".
                    GTContainerCrypto containerCrypto  = new GTContainerCrypto(true);

                    GTContainerCrypto oldContainer = IccManager.getInstance2().getContainers().get(componentName);
                    if(oldContainer!=null)
                    {
                        IccManager.getInstance2().getBackupContainers().put(componentName, oldContainer);
                    }

                    IccManager.getInstance2().getContainers().put(componentName, containerCrypto);

                    byte[] serverPublic = containerCrypto.getPublicKey();
                    data.put("serverPublic", serverPublic);
                }
            }
            else
                return;
        }
        else if (EnumSet.of(IccCommandType.ACT_RESP, IccCommandType.CSR_RESP, IccCommandType.REAUTH_RESP).contains(actionType)) {
            //Initialize here common data items for response messages
            if(extraParams!=null)
                data.putAll(extraParams);
        }
        else if(IccCommandType.STREAM_PUSH == actionType)
        {
            GTLog.logWithTag(16, "RequestSendTask", "run() STREAM_PUSH\n");
            // valid stays false unless certificate data is obtained; a missing connection,
            // certProvider or information resets the state to 0 and returns without sending.
            valid = false;
            connection = IccManager.connectionForApp(componentName);
            if(connection==null)
            {
                GTLog.logWithTag(16, "RequestSendTask", "run() STREAM_PUSH no connection object !!!\n");
                IccManager.getInstance2().setIccManagerState2(0);
            }
            else
            {
                if(certProvider != null)
                {
                    GTLog.logWithTag(16, "RequestSendTask", "run() STREAM_PUSH: getting information\n");
                    GrowableByteBuffer buffer = new GrowableByteBuffer(1024);
                    IntHolder userNumberObj = new IntHolder(-1);

                    if(((IccInfoProvider) certProvider).getInformation(componentName, buffer, null, null, userNumberObj))
                    {
                        byte[] clientCert = buffer.toByteArray();
                        connection.clientFlag = clientCert;
                        // "clientCert" is the buffer saved by an earlier connect request, while
                        // the newly fetched data goes out as "serverCert" and is kept in
                        // clientFlag.
                        data.put("clientCert", connection.sendBuffer);
                        data.put("serverCert", clientCert);

                        if(!connection.isConnected())
                        {
                            if(connection.createServer())
                            {
                                int port = connection.getPort();
                                GTLog.logWithTag(16, "RequestSendTask", "run(): created server for stream push on port: " + port + "\n");
                                data.put("port", port);
                            }
                            else
                            {
                                // The message is still sent in this case, only without a "port"
                                // key.
                                GTLog.logWithTag(16, "RequestSendTask", "run(): failed to create server for stream push\n");
                            }
                        }
                        else
                        {
                            int port = connection.getPort();
                            GTLog.logWithTag(16, "RequestSendTask", "run(): returning port of previous created socket: " + port + "\n");
                            data.put("port", port);
                        }
                        valid = true;
                    } else {
                        IccManager.getInstance2().setIccManagerState2(0);
                        if (errorListener != null)
                        {
                            errorListener.onStringInt(target.getPackageName(), 4);
                        }
                    }
                }
                else
                {
                    IccManager.getInstance2().setIccManagerState2(0);
                }
            }
            if(!valid)
                return;
        }

        IccVersion metadata = target.getMetadata();

        // Looked up by component and package for every type; configure runs only when one exists,
        // and a missing connection does not stop the send.
        connection = IccManager.connectionFor(componentName, target.getPackageName());
        if(connection != null)
            connection.configure(componentName, target.getPackageName(), componentName);

        IccVersion metaVer;
        // No class name gives V1, a class name without metadata gives V2, and supported metadata
        // is used as is; unsupported metadata becomes V2_5 if it is NEXT_VERSION and V2 otherwise.
        if (target.getClassName() == null)
        {
            metaVer = IccVersion.V1;
        }
        else  if (metadata == null)
        {
            metaVer = IccVersion.V2;
        }
        else
        {
            //Pick from the target's metadata ICC configuration
            metaVer = metadata;

            if (!IccIntentUtils.isSupportedVersion(metaVer))
            {
                if (metadata == IccVersion.NEXT_VERSION)
                {
                    metaVer = IccVersion.V2_5;
                }
                else
                {
                    // downgrade other unsupported versions to V2 (we won't warn about this)
                    metaVer = IccVersion.V2;
                }
            }
        }
        // resultListener sees this result before the state handling below uses it.
        int result = sender.sendSideChannelData(componentName, target, "sc2", metaVer, actionType, data);

        GTLog.logWithTag(16, "RequestSendTask", "run(): " + "data sent. Result: " + result + "\n");

        if(resultListener != null)
            ((IccResultHandler) resultListener).onSendResult(target, result);

        if (result == 1) // success
        {
            // Only a successful request, or FRONT sent at V2_5, leaves the manager in state 4 and
            // registers the command type; any other successful send sets state 0.
            if (EnumSet.of(IccCommandType.CON_REQ,
                    IccCommandType.ACT_REQ,
                    IccCommandType.CSR_REQ,
                    IccCommandType.REAUTH_REQ).contains(actionType)
                    || (IccCommandType.FRONT == actionType && metaVer == IccVersion.V2_5))
            {
                IccManager.getInstance2().setIccManagerState2(4);
                IccCommandRegistry.getInstance().register(actionType);
            }
            else
            {
                IccManager.getInstance2().setIccManagerState2(0);
            }
        } // else sending failed
        else if (result == 6)
        {
            IccManager.getInstance2().setIccManagerState2(0);
        }
        else
        {
            IccManager.getInstance2().setIccManagerState2(0);
            if (errorListener != null)
            {
                errorListener.onStringInt(target.getPackageName(), result);
            }
        }
    }
}
