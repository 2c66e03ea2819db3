/*
 * Runs one side of a two-device pairing handshake as a state machine, with the initiator opening
 * it and the other side answering each message. Each outgoing step is a task queued with a message
 * id. onResult turns a SENDING state into its SENT state when that send succeeds.
 * processSubContainerActivation stores each incoming value in the shared protocol object and moves
 * to a RECEIVED state. After every transition processState picks the next send or check from the
 * state, the role and, in one case, the previous state. The handshake waits at the validation code
 * until confirmUserValidation is called, then ends by reporting a link key or an error reason to
 * the manager.
 */
package com.solmetro.gt.interdevice_icc;

import android.os.Messenger;

import com.solmetro.gd.icc.IccUriParts;
import com.solmetro.gd.icc.IccCommandType;
import com.solmetro.gd.iccclient.InterdResponse;
import com.solmetro.gd.sidechannel.SideChannelSignalling;
import com.solmetro.gt.ndkproxy.icc.InterDeviceSSPProtocol;
import com.solmetro.gt.ndkproxy.util.GTLog;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Implements ResultCallback so that every task queued here reports its send status back through
 * onResult.
 */
public class InterDeviceActivationHandler implements ResultCallback {
    public enum ActivationState {
        GDWEAR_ACTIVATE_STATE_IDLE,
        GDWEAR_ACTIVATE_STATE_INITIATE,
        GDWEAR_ACTIVATE_STATE_SENDING_DH_PUBLIC_KEY,
        GDWEAR_ACTIVATE_STATE_SENT_DH_PUBLIC_KEY,
        GDWEAR_ACTIVATE_RECEIVED_REMOTE_DH_PUBLIC_KEY,
        GDWEAR_ACTIVATE_STATE_SENDING_COMMITMENT,
        GDWEAR_ACTIVATE_STATE_SENT_COMMITMENT,
        GDWEAR_ACTIVATE_STATE_RECEIVED_COMMITMENT,
        GDWEAR_ACTIVATE_STATE_SENDING_LOCAL_NONCE,
        GDWEAR_ACTIVATE_STATE_SENT_LOCAL_NONCE,
        GDWEAR_ACTIVATE_STATE_RECEIVED_NONCE,
        GDWEAR_ACTIVATE_STATE_VALIDATION_VALUE_CALCULATED,
        GDWEAR_ACTIVATE_STATE_RECEIVED_USER_VALIDATION,
        GDWEAR_ACTIVATE_STATE_SENDING_DHCOMMITMENT,
        GDWEAR_ACTIVATE_STATE_SENT_DHCOMMITMENT,
        GDWEAR_ACTIVATE_STATE_RECEIVED_REMOTE_DHCOMMITMENT,
        GDWEAR_ACTIVATE_COMPLETE,
        GDWEAR_ACTIVATE_ERROR,
    }

    private static final String TAG = UserValidationCallback.class.getSimpleName();

    private SideChannelSignalling dispatcher;
    private InterDeviceManager activationCallback;
    private Messenger messenger;

    private InterDeviceSSPProtocol sspProtocol;

    /**
     * currentState and previousState change only together, in setState. previousState is read only
     * to tell whether a remote DH commitment arrived while the local one was still being sent.
     */
    private ActivationState currentState;
    private ActivationState previousState;
    private String applicationName;
    /**
     * Set to true when the local DH commitment is queued after user validation, and cleared by
     * reset.
     */
    private boolean dhCommitmentSent;
    /**
     * Filled from the remote public-key message and handed to the manager when the handshake
     * succeeds.
     */
    private IccUriParts remoteNodeInfo;
    /**
     * Picks which half of each step this object performs, and is passed to the link-key and
     * validation-code calculations.
     */
    private boolean initiator;

    public InterDeviceActivationHandler(Messenger messenger, SideChannelSignalling dispatcher,
                                        InterDeviceManager activationCallback, boolean initiator) {
        // reset runs first and leaves sspProtocol and remoteNodeInfo null, so both are created
        // after it.
        this.reset();

        this.initiator = initiator;
        this.messenger = messenger;
        this.dispatcher = dispatcher;
        this.activationCallback = activationCallback;
        this.sspProtocol = new InterDeviceSSPProtocol();

        this.remoteNodeInfo = new IccUriParts();
    }

    /**
     * Final step: if the remote DH commitment checks out, derives the link key for this role and
     * reports success with the key and the remote node info. Otherwise it reports reason 106
     * through onActivationError.
     */
    private void confirmRemoteDHCommitment() {
        GTLog.logWithTag(16, TAG, "confirmRemoteDHCommitment\n");

        boolean confirmed = this.sspProtocol.confirmDHCommitment();

        if (confirmed) {
            this.sspProtocol.calculateLinkKey(initiator);
            String linkKey = this.sspProtocol.getLinkKey();

            this.setState(ActivationState.GDWEAR_ACTIVATE_COMPLETE);
            this.activationCallback.onActivationResult(true, linkKey, 0, this.remoteNodeInfo);
        } else {
            GTLog.logWithTag(12, TAG, "confirmRemoteDHCommitment - Remote commitment failed\n");
            this.onActivationError(106);
        }
    }

    /**
     * Queues message id 0. The state stays SENDING_DH_PUBLIC_KEY until onResult sees a successful
     * send and moves it to SENT_DH_PUBLIC_KEY.
     */
    private void sendDhPublicKey() {
        GTLog.logWithTag(16, TAG,
                new StringBuilder("activateDHSendPublicKey application = ")
                        .append(this.applicationName).append("\n").toString());

        this.setState(ActivationState.GDWEAR_ACTIVATE_STATE_SENDING_DH_PUBLIC_KEY);
        HashMap<String, Object> objects = new HashMap(1);

        objects.put("interd_activation_messID", 0);

        InterDeviceTask task = new InterDeviceTask(this.applicationName,
                IccCommandType.INTER_DEVICE_ACT, false, false, objects, this.dispatcher, null, this, this.sspProtocol, null);

        MessengerDispatcher.queueTask(this.messenger, task);
    }

    /**
     * Queues message id 2. The initiator calls this after receiving the commitment, and the
     * responder calls it after receiving the initiator's nonce.
     */
    private void sendLocalNonce() {
        GTLog.logWithTag(16, TAG, "sendLocalRandomNonce\n");

        this.setState(ActivationState.GDWEAR_ACTIVATE_STATE_SENDING_LOCAL_NONCE);
        HashMap<String, Object> objects = new HashMap(1);

        objects.put("interd_activation_messID", 2);

        InterDeviceTask task = new InterDeviceTask(this.applicationName, IccCommandType.INTER_DEVICE_ACT,
                false, false, objects, this.dispatcher, null, this, this.sspProtocol, null);
        MessengerDispatcher.queueTask(this.messenger, task);
    }

    /**
     * States that only wait for a send result or a remote message do nothing here. Some branches
     * call setState again without rerunning this method, so the next step waits for the next send
     * result or incoming message.
     */
    private synchronized void processState() {
        GTLog.logWithTag(16, TAG, "processState current State = " + this.currentState + "\n");

        switch (this.currentState) {
            case GDWEAR_ACTIVATE_COMPLETE:
                break;
            case GDWEAR_ACTIVATE_ERROR:
                break;
            // The remote DH commitment can arrive before, during or after the local send. If it
            // arrives after the send finished, it is confirmed here. If it arrives during the
            // send, onResult later moves this state to SENT_DHCOMMITMENT and that branch confirms
            // it. If it arrives before user validation, the SENT_DHCOMMITMENT branch confirms it
            // once the local one is sent.
            case GDWEAR_ACTIVATE_STATE_RECEIVED_REMOTE_DHCOMMITMENT:
                if (this.dhCommitmentSent && this.previousState != ActivationState.GDWEAR_ACTIVATE_STATE_SENDING_DHCOMMITMENT) {
                    this.confirmRemoteDHCommitment();
                    break;
                }

                if (this.previousState != ActivationState.GDWEAR_ACTIVATE_STATE_SENDING_DHCOMMITMENT) {
                    ;
                }
                break;
            case GDWEAR_ACTIVATE_STATE_VALIDATION_VALUE_CALCULATED:
                break;
            // The responder already holds the initiator's nonce, so it computes the code once its
            // own nonce is sent.
            case GDWEAR_ACTIVATE_STATE_SENT_LOCAL_NONCE:
                if (!this.initiator) {
                    this.calculateValidation();
                }
                break;
            case GDWEAR_ACTIVATE_STATE_RECEIVED_NONCE:
                // The initiator checks the responder's earlier commitment against the nonce just
                // received before computing the code. A mismatch stops the handshake with reason
                // 106.
                if (this.initiator) {
                    boolean confirmed = this.sspProtocol.confirmCommitment();

                    if (!confirmed) {
                        GTLog.logWithTag(12, TAG, "Commitment not confirmed\n");
                        this.onActivationError(106);
                        break;
                    }

                    this.calculateValidation();
                } else {
                    this.sendLocalNonce();
                }
                break;
            case GDWEAR_ACTIVATE_STATE_SENT_DHCOMMITMENT:
                if (this.sspProtocol.hasRemoteDHCommitment()) {
                    this.confirmRemoteDHCommitment();
                }
                break;
            case GDWEAR_ACTIVATE_STATE_SENDING_LOCAL_NONCE:
                break;
            case GDWEAR_ACTIVATE_STATE_SENT_COMMITMENT:
                break;
            // Only the responder sends a commitment, so only the initiator acts on receiving one,
            // by sending its nonce.
            case GDWEAR_ACTIVATE_STATE_RECEIVED_COMMITMENT:
                if (this.initiator) {
                    this.sendLocalNonce();
                }
                break;
            case GDWEAR_ACTIVATE_RECEIVED_REMOTE_DH_PUBLIC_KEY:
                // The responder answers the initiator's key with its own and creates its nonce.
                // The initiator only stores the reply key, which case 0 below has already done.
                if (!this.initiator) {
                    this.sendDhPublicKey();
                    this.sspProtocol.createLocalNonce();
                }
                break;
            case GDWEAR_ACTIVATE_STATE_SENDING_DH_PUBLIC_KEY:
                break;
            case GDWEAR_ACTIVATE_STATE_SENDING_COMMITMENT:
                break;
            // Only startActivation enters this state, so it is the initiator's opening move.
            case GDWEAR_ACTIVATE_STATE_INITIATE: {
                this.sendDhPublicKey();
                this.sspProtocol.createLocalNonce();
                break;
            }
            case GDWEAR_ACTIVATE_STATE_IDLE:
                break;
            case GDWEAR_ACTIVATE_STATE_RECEIVED_USER_VALIDATION:
                // Both sides send their DH commitment as message id 3. The flag is set first so
                // that the RECEIVED_REMOTE_DHCOMMITMENT branch knows the local one is on its way.
                this.dhCommitmentSent = true;
                GTLog.logWithTag(16, TAG, "sendDHCommitment\n");

                this.setState(ActivationState.GDWEAR_ACTIVATE_STATE_SENDING_DHCOMMITMENT);
                HashMap<String, Object> dhCommitment = new HashMap(1);

                dhCommitment.put("interd_activation_messID", 3);
                InterDeviceTask sendDData = new InterDeviceTask(this.applicationName, IccCommandType.INTER_DEVICE_ACT,
                        false, false, dhCommitment, this.dispatcher, null, this, this.sspProtocol, null);
                MessengerDispatcher.queueTask(this.messenger, sendDData);
                break;
            case GDWEAR_ACTIVATE_STATE_SENT_DH_PUBLIC_KEY:
                // Only the responder follows its public key with a commitment (message id 1). The
                // initiator waits for the responder's key.
                if (!this.initiator) {
                    GTLog.logWithTag(16, TAG, "sendCommitment\n");

                    this.setState(ActivationState.GDWEAR_ACTIVATE_STATE_SENDING_COMMITMENT);
                    HashMap<String, Object> objects = new HashMap(1);

                    objects.put("interd_activation_messID", 1);
                    InterDeviceTask sendData = new InterDeviceTask(this.applicationName, IccCommandType.INTER_DEVICE_ACT,
                            false, false, objects, this.dispatcher, null, this, this.sspProtocol, null);
                    MessengerDispatcher.queueTask(this.messenger, sendData);
                }
            default:
                break;
        }
    }

    /**
     * Shifts the current state into previousState. For example, going from INITIATE to
     * SENDING_DH_PUBLIC_KEY leaves previousState as INITIATE.
     */
    private synchronized void setState(ActivationState newState) {
        GTLog.logWithTag(16, TAG, "setActivationState current State = " + this.currentState + " new State = " + newState + " current previous State = " + this.previousState + "\n");

        this.previousState = this.currentState;
        this.currentState = newState;
    }

    public void reset() {
        this.applicationName = null;
        this.dhCommitmentSent = false;

        // The protocol's values are cleared before the reference is dropped.
        if (this.sspProtocol != null) {
            this.sspProtocol.clearValues();
        }

        this.sspProtocol = null;
        this.remoteNodeInfo = null;
    }

    @Override
    public void onResult(IccCommandType type, int result) {
        GTLog.logWithTag(16, TAG, "onMessageSentResult result = " + result + "\n");

        // Status for other command types is logged and ignored, and the state is left unchanged.
        if (type != IccCommandType.INTER_DEVICE_ACT) {
            GTLog.logWithTag(12, TAG, "onMessageSentResult Error, incorrect Type = " + type + "\n");
            return;
        }

        // Any status other than 1 counts as a failure. The status becomes the error reason that is
        // sent to the remote side and reported to the manager.
        if (result != 1) {
            this.onActivationError(result);
        } else {
            switch (this.currentState) {
                case GDWEAR_ACTIVATE_ERROR:
                    break;
                // This state can be current when the DH commitment send finishes, because the
                // remote commitment arrived during the send. Moving to SENT_DHCOMMITMENT lets
                // processState confirm it.
                case GDWEAR_ACTIVATE_STATE_RECEIVED_REMOTE_DHCOMMITMENT:
                case GDWEAR_ACTIVATE_STATE_SENDING_DHCOMMITMENT:
                    this.setState(ActivationState.GDWEAR_ACTIVATE_STATE_SENT_DHCOMMITMENT);
                    this.processState();
                    break;
                case GDWEAR_ACTIVATE_STATE_SENDING_LOCAL_NONCE:
                    this.setState(ActivationState.GDWEAR_ACTIVATE_STATE_SENT_LOCAL_NONCE);
                    this.processState();
                    break;
                case GDWEAR_ACTIVATE_STATE_SENDING_COMMITMENT:
                    this.setState(ActivationState.GDWEAR_ACTIVATE_STATE_SENT_COMMITMENT);
                    this.processState();
                    break;
                case GDWEAR_ACTIVATE_STATE_SENDING_DH_PUBLIC_KEY:
                    this.setState(ActivationState.GDWEAR_ACTIVATE_STATE_SENT_DH_PUBLIC_KEY);
                    this.processState();
                    break;
                // A successful send that finishes in any of these states changes nothing.
                case GDWEAR_ACTIVATE_STATE_VALIDATION_VALUE_CALCULATED:
                    break;
                case GDWEAR_ACTIVATE_STATE_RECEIVED_COMMITMENT:
                    break;
                case GDWEAR_ACTIVATE_STATE_INITIATE:
                    break;
                case GDWEAR_ACTIVATE_STATE_IDLE:
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Initiator entry point. The name is prefixed, so "Mail" becomes "!!GDWEAR!!Mail". It stays
     * the task destination until a public-key message replaces it with a node address.
     */
    public void startActivation(String applicationName) {
        this.applicationName = new StringBuilder("!!GDWEAR!!").append(applicationName).toString();
        this.setState(ActivationState.GDWEAR_ACTIVATE_STATE_INITIATE);
        this.processState();
    }

    public void confirmUserValidation(String validationCode, UserValidationCallback.ValidationResult result) {
        // Both a Success result and an exact match with the code from calculateValidation are
        // required. validationCode must be non-null, since equals is called on it. Any other
        // outcome reports reason 107.
        if (result == UserValidationCallback.ValidationResult.Success && validationCode.equals(this.sspProtocol.getValidationCode())) {
            this.setState(ActivationState.GDWEAR_ACTIVATE_STATE_RECEIVED_USER_VALIDATION);
            this.processState();
        } else {
            GTLog.logWithTag(12, TAG, "confirmRemoteDHCommitment - user validation code failed\n");
            this.onActivationError(107);
        }

    }

    /**
     * Sets the state before computing the code. The handshake then pauses until
     * confirmUserValidation is called.
     */
    public void calculateValidation() {
        GTLog.logWithTag(16, TAG, "calculateValidation\n");
        this.setState(ActivationState.GDWEAR_ACTIVATE_STATE_VALIDATION_VALUE_CALCULATED);
        this.sspProtocol.calculateValidationCode(this.initiator);
        this.activationCallback.promptUserToAcceptValidationCode(this.sspProtocol.getValidationCode());
    }

    /**
     * Always returns true, including after an error or for an unknown message id, which is
     * ignored.
     */
    public boolean processSubContainerActivation(String appId, String appVersion, Map payload) {
        GTLog.logWithTag(16, TAG, "processSubContainerActivation(" + appId + ")\n");

        InterdResponse intMgrResponse = InterdResponse.parse(payload);
        GTLog.logWithTag(16, TAG,
                new StringBuilder("processSubContainerActivation messageID = ")
                        .append(intMgrResponse.activationMessId).append("\n").toString());

        String nodeAddress = InterDeviceUtils.createSpecificNodeGDWearAddress(appId, intMgrResponse.sendingNode);

        // Activation message ids: 0 public key, 1 commitment, 2 nonce, 3 DH commitment, 4 error
        switch (intMgrResponse.activationMessId) {

            case 0:
                // The address is stored before the policy check so that the reason-109 error
                // message is sent to the node that sent this key.
                this.applicationName = nodeAddress;

                if (!this.activationCallback.isContainerUnlocked()) {
                    GTLog.logWithTag(16, TAG, "processSubContainerActivation() subContainers Not Allowed by Policy\n");
                    this.onActivationError(109);
                    break;
                }
                this.sspProtocol.setRemoteDHPublicKey(intMgrResponse.serverPublic);
                this.sspProtocol.setRemoteDeviceId(intMgrResponse.sendingNode);
                // Throws NullPointerException here when the handler has no dispatcher, after the
                // remote key and id are already stored.
                Objects.requireNonNull(this.dispatcher);
                // The hardware adaptor throws an Error here when the wearable library is not
                // linked.
                this.sspProtocol.setLocalDeviceId(InterDeviceHardwareAdaptor.getInstance().getLocalNode().getAddress());

                GTLog.logWithTag(16, TAG, "processSubContainerActivation NodeName = " + intMgrResponse.sendingNodeName + "\n");
                // The remote identity is packed into URI parts: host is the node, fragment its
                // name, scheme and query the remote app id and version, and path the local
                // appVersion argument.
                this.remoteNodeInfo.host = intMgrResponse.sendingNode;
                this.remoteNodeInfo.fragment = intMgrResponse.sendingNodeName;
                this.remoteNodeInfo.scheme = intMgrResponse.gdAppId;
                this.remoteNodeInfo.query = intMgrResponse.gdAppVersion;
                this.remoteNodeInfo.path = appVersion;
                this.setState(ActivationState.GDWEAR_ACTIVATE_RECEIVED_REMOTE_DH_PUBLIC_KEY);
                this.processState();
                break;
            case 1:
                this.sspProtocol.setRemoteCommitment(intMgrResponse.commitment);
                this.setState(ActivationState.GDWEAR_ACTIVATE_STATE_RECEIVED_COMMITMENT);
                this.processState();
                break;
            case 3:
                this.sspProtocol.setRemoteDHCommitment(intMgrResponse.dhCommitment);
                this.setState(ActivationState.GDWEAR_ACTIVATE_STATE_RECEIVED_REMOTE_DHCOMMITMENT);
                this.processState();
                break;
            case 4:
                // ERROR is set first so that onActivationError does not send an error message back
                // to the side that reported it.
                this.setState(ActivationState.GDWEAR_ACTIVATE_ERROR);
                this.onActivationError(intMgrResponse.errorCode);
                break;
            case 2:
                this.sspProtocol.setRemoteRandomNonce(intMgrResponse.nonce);
                this.setState(ActivationState.GDWEAR_ACTIVATE_STATE_RECEIVED_NONCE);
                this.processState();
            default:
                break;
        }

        return true;
    }

    /**
     * Sends message id 4 with the reason unless the state is already ERROR or the reason is 103.
     * In every case it sets ERROR and reports failure with no key and no node info. Repeated
     * errors therefore reach the manager each time but are sent to the remote side only once.
     */
    private void onActivationError(int reason) {
        if (this.currentState != ActivationState.GDWEAR_ACTIVATE_ERROR && reason != 103) {
            GTLog.logWithTag(16, TAG, "onActivationError() - Sending remote Error\n");
            HashMap<String, Object> errorObject = new HashMap(1);

            errorObject.put("interd_activation_messID", 4);
            errorObject.put("interd_error", reason);
            InterDeviceTask intDevTask = new InterDeviceTask(this.applicationName, IccCommandType.INTER_DEVICE_ACT,
                    false, false, errorObject, this.dispatcher, null, this, this.sspProtocol, null);
            MessengerDispatcher.queueTask(this.messenger, intDevTask);
        }

        this.setState(ActivationState.GDWEAR_ACTIVATE_ERROR);
        this.activationCallback.onActivationResult(false, null, reason, null);
    }
}
