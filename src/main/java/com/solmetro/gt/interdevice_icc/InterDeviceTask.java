/*
 * Builds and sends one side-channel message to a peer device for a given command, on whatever
 * thread runs it. run copies the caller's params into a fresh annotation map with a timestamp,
 * then adds fields specific to the command. A connection request that needs authorization adds
 * Diffie-Hellman public key and link-key signatures from the InterDeviceConnection, and an
 * activation step adds the next value from the SSP protocol. The map goes out through
 * SideChannelSignalling, the shared IccStateManager state is set from the result, failures reach
 * the listener, and the callback, if set, gets the command and result.
 */
package com.solmetro.gt.interdevice_icc;

import com.solmetro.gd.icc.IccCommandType;
import com.solmetro.gd.icc.IccFailureListener;
import com.solmetro.gd.icc.IccVersion;
import com.solmetro.gd.iccclient.IccTarget;
import com.solmetro.gd.iccclient.InterdResponse;
import com.solmetro.gd.sidechannel.SideChannelSignalling;
import com.solmetro.gt.ndkproxy.icc.IccStateManager;
import com.solmetro.gt.ndkproxy.icc.InterDeviceSSPProtocol;
import com.solmetro.gt.ndkproxy.util.GTLog;

import java.util.HashMap;
import java.util.Map;

/**
 * This class is responsible for sending Inter Device messages.
 */
public final class InterDeviceTask implements Runnable {

    private static final String TAG = InterDeviceTask.class.getSimpleName();
    private String peerId;
    private boolean encrypted;
    private boolean shouldAuthorize;
    private Map<String, Object> params;
    private SideChannelSignalling sender;
    private IccFailureListener listener;
    private IccCommandType command;
    private ResultCallback callback;
    private InterDeviceSSPProtocol protocol;
    private InterDeviceConnection connection;

    public InterDeviceTask(String peerId, IccCommandType command, boolean encrypted, boolean shouldAuthorize,
                           Map<String, Object> params, SideChannelSignalling sender, IccFailureListener listener,
                           ResultCallback callback, InterDeviceSSPProtocol protocol, InterDeviceConnection connection) {
        this.peerId = peerId;
        this.encrypted = encrypted;
        this.shouldAuthorize = shouldAuthorize;
        this.params = params;
        this.sender = sender;
        this.listener = listener;
        this.command = command;
        this.callback = callback;
        this.protocol = protocol;
        this.connection = connection;
    }

    /**
     * This method is called to run the current task.
     */
    @Override
    public void run() {
        IccVersion v = IccVersion.V2;
        // Copying into a new map keeps the added keys out of the caller's params.
        Map<String, Object> annotations = new HashMap<String, Object>(4);

        GTLog.logWithTag(16, TAG, "run() command = " + command + " numberAnnotation = "
                + (params != null ? params.size() : 0) + "\n");

        if (params != null) {
            annotations.putAll(params);
        }

        annotations.put("timestampKey", System.currentTimeMillis());

        if (command == IccCommandType.INTER_DEVICE_CON_REQ) {
            // add the authorization data to the annotations
            GTLog.logWithTag(16, TAG, "run() CON_REQ\n");
            if (shouldAuthorize) {
                GTLog.logWithTag(16, TAG, "run() should authorize\n");

                // The new container replaces the previous one and clears the connection's cached
                // keys, so each authorized connection request starts a fresh key exchange.
                connection.createDhContainer();
                byte[] serverPublic = connection.getDhContainer();

                annotations.put("serverPublic", serverPublic);

                int sequenceNumber;
                String linkKey = InterDeviceManager.getInstance().retrieveLinkKey(connection);
                GTLog.logWithTag(16, TAG, "link key size =" + linkKey.length() + "\n");
                // When a listener is set, an empty link key ends the task with failure code 108
                // before any signature is made or anything is sent.
                if (linkKey.equals("")) {
                    if (listener != null) {
                        listener.onFailure(peerId, 108);
                        return;
                    }
                }

                // The value comes from IccMessages.encryptString over the link key, using the
                // container created just above.
                String serverPublicHash = connection.getDhLocalPublicKeySignature(linkKey);
                annotations.put("serverPublicHash", serverPublicHash);

                // The sequence number is sent both in the clear and as a link-key signature over
                // its four big-endian bytes.
                sequenceNumber = connection.getAuthSequenceId();
                annotations.put("sequenceNumberHashKey", connection.getSequenceNumberSignature(linkKey, sequenceNumber));
                annotations.put("sequenceNumberKey", sequenceNumber);

                // The client library version is sent with a link-key signature of its bytes, so it
                // must have been set on the connection beforehand.
                String clientLibraryVersion = connection.getClientLibraryVersion();
                annotations.put("clientLibraryKey", clientLibraryVersion);
                annotations.put("clientLibraryHashKey", connection.getClientLibraryVersionSignature(linkKey, clientLibraryVersion));
            }
        } else if (command == IccCommandType.INTER_DEVICE_CONTROL) {
            // control messages are sent with the given annotations only
        } else if (command == IccCommandType.INTER_DEVICE_ACT) {
            // The activation step number from params picks the value produced: 0 creates a new DH
            // container and sends its public key, 1 a commitment, 2 the local nonce and 3 the DH
            // commitment. Any other number adds nothing, and the message goes out with only the
            // params and the timestamp.
            InterdResponse activationParametersFactory = InterdResponse.parse(params);

            switch (activationParametersFactory.activationMessId) {
                case 0:
                    protocol.createDHContainer();
                    annotations.put("serverPublic", protocol.getLocalDHPublicKey());
                    break;

                case 1:
                    InterDeviceManager.getInstance();
                    protocol.computeLocalCommitment();
                    annotations.put("interd_commitment", protocol.getLocalCommitment());
                    break;

                case 2:
                    annotations.put("interd_nonce", protocol.getLocalNonce());
                    break;

                case 3:
                    protocol.computeDHCommitment();
                    annotations.put("interd_dh_commitment", protocol.getLocalDHCommitment());
                    break;
            }

        } else if (command == IccCommandType.ACT_RESP) {
            // These commands return without sending, which also skips the state update, the
            // listener and the callback.
            return;
        } else if (command == IccCommandType.ACT_REQ) {
            return;
        } else if (command == IccCommandType.STREAM_PUSH) {
            return;
        }

        // The same peerId fills three of the target's fields.
        IccTarget target = new IccTarget(true, peerId, peerId, null, null, peerId);

        // A result of 1 counts as success, and any other value is treated as a failure code and
        // passed to the listener.
        final int result = sender.sendSideChannelData(peerId, target, "sc2",
                v, command, annotations);
        if (result == 1) {
            // State becomes 4 after a connection request and 5 after an activation step; any other
            // sent command, and any failure, sets it to 0.
            if (command == IccCommandType.INTER_DEVICE_CON_REQ) {
                IccStateManager.getInstance().setIccManagerState(4);
            } else if (command == IccCommandType.INTER_DEVICE_ACT) {
                IccStateManager.getInstance().setIccManagerState(5);
            } else {
                IccStateManager.getInstance().setIccManagerState(0);
            }
        } else {
            IccStateManager.getInstance().setIccManagerState(0);
            if (listener != null) {
                listener.onFailure(peerId, result);
            }
        }

        // The callback is told about failures as well as successes, after the state and the
        // listener have been updated.
        if (callback != null) {
            callback.onResult(command, result);
        }
    }
}
