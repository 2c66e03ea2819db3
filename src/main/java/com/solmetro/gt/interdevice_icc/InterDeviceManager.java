/*
 * Coordinates one shared manager for links between this app's container and a container on another
 * device: control messages that check the remote container is unlocked or ask it to re-authorize,
 * data and policy delivery, sub-container activation, and the key exchange that authorizes a
 * connection. Callbacks from InterDeviceHardwareAdaptor wait in waitForSetup until initialize
 * finishes. Listeners set before initialize are held in fields and passed on to
 * InterDeviceDataManager once it exists. Connections live in a map keyed by node-specific address:
 * processConnectionRequest adds them and the other methods look them up. Outgoing messages are
 * queued as tasks through MessengerDispatcher, and their results come back through onResult.
 */
package com.solmetro.gt.interdevice_icc;

import android.content.Context;
import android.os.Bundle;
import android.os.Messenger;
import android.util.Base64;

import com.solmetro.gd.containerstate.ndkproxy.GDActivitySupport;
import com.solmetro.gd.context.ContextHolder;
import com.solmetro.gd.icc.AuthDelegate;
import com.solmetro.gd.icc.AuthDelegationClientListener;
import com.solmetro.gd.icc.IccCacheMarker;
import com.solmetro.gd.icc.IccCommandMarker;
import com.solmetro.gd.icc.IccContainerState;
import com.solmetro.gd.icc.IccExtraMarker;
import com.solmetro.gd.icc.IccReplyMarker;
import com.solmetro.gd.icc.DeliveryOptions;
import com.solmetro.gd.icc.IccServiceException;
import com.solmetro.gd.icc.IccUriParts;
import com.solmetro.gd.icc.IccVersion;
import com.solmetro.gd.icc.IntHolder;
import com.solmetro.gd.icc.IccCommandType;
import com.solmetro.gd.icc.transfer.InterDeviceDataManager;
import com.solmetro.gd.icc.transfer.MessageFields;
import com.solmetro.gd.iccclient.AuthResponse;
import com.solmetro.gd.iccclient.ConnectResponse;
import com.solmetro.gd.iccclient.IccTarget;
import com.solmetro.gd.sidechannel.SideChannelSignalling;
import com.solmetro.gd.util.GrowableByteBuffer;
import com.solmetro.gd.ndkproxy.GDLog;
import com.solmetro.gd.ndkproxy.icc.AuthDelegationProvider;
import com.solmetro.gd.ndkproxy.icc.GDInterDeviceContainerControl;
import com.solmetro.gd.ndkproxy.sub.GDSubContainerManager;
import com.solmetro.gt.ndkproxy.icc.IccManager;
import com.solmetro.gt.ndkproxy.icc.IccMessages;
import com.solmetro.gt.ndkproxy.util.GTLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton reached through getOrCreateInstance; the private constructor stops direct creation. It
 * receives transport callbacks as InterDeviceControlCallbackInterface and results of its own
 * queued tasks as ResultCallback. Several public methods dereference interDeviceService, messenger
 * or deviceDataControl, so they need initialize to have run first.
 */
public class InterDeviceManager
	implements ResultCallback, InterDeviceControlCallbackInterface
{
	/**
	 * Side channel passed to every queued task, to both activation handlers and to
	 * InterDeviceDataManager.getInstance, and used to send connection responses and error
	 * messages.
	 */
	private SideChannelSignalling deviceContext;
	/**
	 * When true at a successful auth response, processConnectionResponse clears it and sends
	 * REMOTE_CONTAINER_UNLOCKED (402) to the peer.
	 */
	private boolean remoteDataPending;
	/**
	 * Makes promptReauthIfNeeded act once. Receiving ENSURE_CONTAINER_UNLOCKED (401) with no
	 * matching connection also sets it, which stops a later prompt.
	 */
	private boolean reauthPrompted;
	/**
	 * Monitor for setupComplete; waitForSetup waits on it and initialize notifies it.
	 */
	private Object setupLock;
	/**
	 * Read and written only while holding setupLock, so waiting threads always see the value
	 * initialize sets.
	 */
	private boolean setupComplete;
	/**
	 * Non-null while an activation is running. initialize creates it as the initiating side and
	 * processSubContainerActivation as the non-initiating side; onActivationResult resets and
	 * clears it.
	 */
	private InterDeviceActivationHandler activationController;
	/**
	 * Plain HashMap with no locking of its own. Keys are addresses built by
	 * InterDeviceUtils.createSpecificNodeGDWearAddress, and a put under an existing key replaces
	 * that connection.
	 */
	private HashMap<String, InterDeviceConnection> connections;
	/**
	 * Taken from the service in initialize; every task handed to MessengerDispatcher uses it.
	 */
	private Messenger messenger;
	/**
	 * Null until initialize gets past the wearable-framework check. The listener setters test it
	 * to decide between storing and forwarding.
	 */
	private InterDeviceDataManager deviceDataControl;
	/**
	 * Null means no main container: the lock check is skipped, retrieveLinkKey returns null, and
	 * the policy sent is empty. When set, it is cast to GDInterDeviceContainerControl throughout.
	 */
	private IccCacheMarker mainContainer;
	/**
	 * Held only until deviceDataControl exists; initialize then hands it over.
	 */
	private IccCommandMarker serviceListener;
	/**
	 * Held only until deviceDataControl exists; initialize then hands it over.
	 */
	private IccReplyMarker serviceClientListener;
	/**
	 * Stored by setConnectionListener; the only use is a null test in onNodeDisconnected before
	 * logging.
	 */
	private IccExtraMarker connectionListener;
	private IccManager interDeviceService;
	/**
	 * Records the last node event so repeated connect or disconnect callbacks are only logged.
	 */
	private InterDeviceManager.NodeState nodeState;
	/**
	 * When true at initialize, activation for pendingSubContainerId starts there; both fields are
	 * then reset.
	 */
	private boolean subContainerPending;
	private String pendingSubContainerId;
	/**
	 * Created lazily by getOrCreateInstance and never replaced afterwards.
	 */
	private static InterDeviceManager instance;
	
	/**
	 * setupComplete starts false, so every callback that calls waitForSetup stays blocked until
	 * initialize reaches its last block.
	 */
	private InterDeviceManager() {
		this.subContainerPending = false;
		this.pendingSubContainerId = null;
		this.setupComplete = false;
		this.setupLock = new Object();
		this.reauthPrompted = false;
		this.connections = new HashMap<String, InterDeviceConnection>();
		this.nodeState = new InterDeviceManager.NodeState();
	}
	
	/**
	 * Returns null until getOrCreateInstance has run once. The read is unsynchronized.
	 */
	public static InterDeviceManager getInstance() {
		return InterDeviceManager.instance;
	}
	
	/**
	 * Synchronized on the class, so two threads racing on the first call still end up with a
	 * single instance.
	 */
	public static synchronized InterDeviceManager getOrCreateInstance() {
		if (InterDeviceManager.instance == null) {
			InterDeviceManager.instance = new InterDeviceManager();
		}
		return InterDeviceManager.instance;
	}
	
	/**
	 * Returns only once setupComplete is true. Each pass waits at most 3000 ms and checks the flag
	 * again, so a missed notify costs at most one timeout. Interrupts are swallowed and never end
	 * the wait early. initialize sets the flag only after its wearable-framework check passes;
	 * until then every caller stays here.
	 */
	private void waitForSetup() {
		synchronized (this.setupLock) {
			while (!this.setupComplete) {
				try {
					this.setupLock.wait(3000L);
				}
				catch (InterruptedException ex) {
					// keep waiting until setup has completed
				}
			}
		}
	}
	
	/**
	 * Comes from ContextHolder, not from any context passed to initialize.
	 */
	@Override
	public Context getApplicationContext() {
		return ContextHolder.getInstance().getContext();
	}
	
	/**
	 * Sends REAUTHORIZATION_REQUIRED (403) at most once per instance, to the bare prefix address
	 * rather than a node-specific one. The flag is set even when the service state is not 0 and
	 * nothing is sent, so a later call will not try again. Needs initialize to have set
	 * interDeviceService.
	 */
	public void promptReauthIfNeeded() {
		if (!this.reauthPrompted) {
			GTLog.logWithTag(16, "qdu", "onContainerAuthorized() - prompt reauth of running connected apps \n");
			this.reauthPrompted = true;
			// getIccManagerState2 returns an object, so the comparison uses equals against the
			// boxed 0.
			if (this.interDeviceService.getIccManagerState2().equals(0)) {
				this.sendEmptyControlMessage(403, "!!GDWEAR!!");
			}
		}
	}
	
	/**
	 * Returns false only when a main container exists and is locked; any other case, including an
	 * unknown message type or a failed connect request, returns true. The connection is looked up
	 * under this app's package name combined with the sending node.
	 */
	@Override
	public boolean onControlMessageReceived(final int messageType, final String remotePublicKeySignature, final String remoteNode, final boolean verifyFailed) {
		this.waitForSetup();
		GTLog.logWithTag(16, "qdu", "onControlMessageReceived, messageType = " + messageType + "\n");
		// GDActivitySupport.isContainerUnlocked is checked here, not this class's
		// isContainerUnlocked, which looks at sub-container permission instead.
		if (this.mainContainer != null && !GDActivitySupport.isContainerUnlocked()) {
			GTLog.logWithTag(16, "qdu", "onControlMessageReceived, Container locked cannot process \n");
			return false;
		}
		final InterDeviceConnection interDeviceConnection = this.getConnection(InterDeviceUtils.createSpecificNodeGDWearAddress(ContextHolder.getInstance().getContext().getPackageName(), remoteNode));
		switch (messageType) {
            // ENSURE_CONTAINER_UNLOCKED from the peer. If a connection exists for that node and
            // the peer's signature verifies, the reply is REMOTE_CONTAINER_UNLOCKED (402) to the
            // connection's own address. A bad signature gets REAUTHORIZATION_REQUIRED (403). With
            // no matching connection, reauthPrompted is set and 403 is sent.
            case 401: {
                if (interDeviceConnection != null && remoteNode.equals(interDeviceConnection.getRemoteDeviceId())) {
                    // The outer test already matched the node ID, so the signature check alone
                    // decides this branch.
                    if (remoteNode.equals(interDeviceConnection.getRemoteDeviceId()) && interDeviceConnection.verifyRemoteContainerSignature(remotePublicKeySignature)) {
                        GTLog.logWithTag(16, "qdu", "onControlMessageReceived, connection validated \n");
                        this.sendEmptyControlMessage(402, InterDeviceUtils.createSpecificNodeGDWearAddress(interDeviceConnection.getPackageName(), interDeviceConnection.getRemoteDeviceId()));
                        break;
                    }
                    if (!interDeviceConnection.verifyRemoteContainerSignature(remotePublicKeySignature)) {
                        GTLog.logWithTag(16, "qdu", "onControlMessageReceived, connection re-auth required \n");
                        this.sendEmptyControlMessage(403, InterDeviceUtils.createSpecificNodeGDWearAddress(ContextHolder.getInstance().getContext().getPackageName(), remoteNode));
                        break;
                    }
                    break;
                }
                else {
                    GTLog.logWithTag(16, "qdu", "onControlMessageReceived, re-auth required \n");
                    GTLog.logWithTag(16, "qdu", "onControlMessageReceived, prompt re-auth \n");
                    this.reauthPrompted = true;
                    this.sendEmptyControlMessage(403, InterDeviceUtils.createSpecificNodeGDWearAddress(ContextHolder.getInstance().getContext().getPackageName(), remoteNode));
                    break;
                }
            }
            // The peer reports its container unlocked, so the request stored by sendRequest is
            // sent now. The connection passed on may be null if none was found for the node.
            case 402: {
                if (this.deviceDataControl.hasPendingRequest()) {
                    this.deviceDataControl.completePendingRequest(interDeviceConnection);
                    break;
                }
                break;
            }
            // The peer asks for re-authorization: a fresh connect request goes to the prefixed own
            // package name. An IccServiceException is only printed, and the method still returns
            // true.
            case 403: {
                try {
                    this.interDeviceService.sendConnectRequest("!!GDWEAR!!" + ContextHolder.getInstance().getContext().getPackageName(), false, true, false, null, null);
                    break;
                }
                catch (IccServiceException e2) {
                    e2.printStackTrace();
                    break;
                }
            }
        }
		return true;
	}
	
	/**
	 * Data arriving before a connection exists under remoteApp is logged and dropped. Otherwise
	 * decrypting and dispatching are left to InterDeviceDataManager.postReceivedData.
	 */
	@Override
	public void onDataReceived(final String remoteApp, final String correlationId, final String base64Data, final int flags, final String subjectId, final int n2, final int peerPreference) {
		this.waitForSetup();
		final InterDeviceConnection connection = this.getConnection(remoteApp);
		if (connection == null) {
			GTLog.logWithTag(12, "qdu", "onDataReceived ( ) no remote device connection\n");
			return;
		}
		this.deviceDataControl.postReceivedData(connection, remoteApp, correlationId, base64Data, flags, subjectId, peerPreference);
	}
	
	@Override
	public void onLocalDebugLog(final String tag, final String message) {
		GTLog.logWithTag(16, tag, message);
	}
	
	/**
	 * Only failures of INTER_DEVICE_CONTROL messages are acted on; other command values are
	 * ignored. The argument must be non-null, because equals is called on it.
	 */
	@Override
	public void onMessageAcknowledgementError(final String anObject) {
		if (anObject.equals(IccCommandType.INTER_DEVICE_CONTROL.getValue())) {
			GTLog.logWithTag(16, "qdu", "onControlMessageError()\n");
			// Tells the data manager that the control exchange failed, so a waiting request can be
			// failed; onResult does the same for a non-1 result.
			this.deviceDataControl.onConnectionFailed();
		}
	}
	
	/**
	 * Moves nodeState to connected. If it is already connected, the repeat is only logged.
	 */
	@Override
	public void onNodeConnected(final String s) {
		this.waitForSetup();
		GTLog.logWithTag(16, "qdu", "onNodeConnected\n");
		if (!this.nodeState.isConnected()) {
			this.nodeState.markConnected();
		}
		else {
			GTLog.logWithTag(16, "qdu", "GTWear onNodeConnected duplicate connect, not calling listener\n");
		}
	}
	
	/**
	 * Moves nodeState to disconnected once; repeated disconnects are only logged.
	 */
	@Override
	public void onNodeDisconnected(final String s) {
		this.waitForSetup();
		GTLog.logWithTag(16, "qdu", "onNodeDisconnected\n");
		if (!this.nodeState.isDisconnected()) {
			this.nodeState.markDisconnected();
			if (this.connectionListener != null) {
				GTLog.logWithTag(16, "qdu", "GTWear onNodeDisconnected calling listener\n");
			}
		}
		else {
			GTLog.logWithTag(16, "qdu", "GTWear onNodeDisconnected duplicate disconnect, not calling listener\n");
		}
	}
	
	/**
	 * Unlike the other callbacks, this one does not wait for setup. The policy is Base64-decoded
	 * and decrypted with the connection's key, and is dropped unless a connection exists with its
	 * key ready. The decrypted bytes become a String in the platform default charset.
	 */
	@Override
	public void onPolicyMessageReceived(final String address, final String encodedPolicy) {
		final InterDeviceConnection connection = this.getConnection(address);
		GTLog.logWithTag(16, "qdu", "onPolicyMessageReceived ( )\n");
		if (connection != null && connection.isKeyReady()) {
			final byte[] decryptData = connection.decryptData(Base64.decode(encodedPolicy, Base64.DEFAULT));
			// A null or empty result from decryption is dropped without logging.
			if (decryptData == null || decryptData.length == 0) {
				return;
			}
			this.acknowledgeSubContainerPolicy(new String(decryptData), address);
		}
		else {
			GTLog.logWithTag(16, "qdu", "onPolicyMessageReceived - No current connection\n");
		}
	}
	
	/**
	 * The order matters. The messenger is captured first; if the wearable framework is missing,
	 * the method returns before setupComplete is set. Otherwise it registers this object as the
	 * callback, then runs adaptor setup, fetches the data manager, hands over any stored listeners
	 * and sender, starts a queued activation, and finally releases waiting threads.
	 */
	public void initialize(final IccManager interDeviceService, final SideChannelSignalling deviceContext) {
		this.interDeviceService = interDeviceService;
		this.deviceContext = deviceContext;
		this.messenger = interDeviceService.getServiceMessenger();
		final boolean wearableFrameworkSupported = InterDeviceHardwareAdaptor.getInstance().isWearableFrameworkSupported2();
		if (!wearableFrameworkSupported) {
			GTLog.logWithTag(14, "qdu", "Wearable Framework not linked to app so can't use InterDevice comms \n");
			return;
		}
		// Registered before setup so callbacks raised during setup reach this object, where they
		// wait for setupComplete.
		InterDeviceHardwareAdaptor.getInstance().registerCallbackInterface(this);
		InterDeviceHardwareAdaptor.getInstance().setup();
		this.deviceDataControl = InterDeviceDataManager.getInstance(this.deviceContext);
		// Listeners set before this point were stored in fields, because deviceDataControl did not
		// exist yet.
		if (this.serviceListener != null) {
			this.deviceDataControl.setListener(this.serviceListener);
		}
		if (this.serviceClientListener != null) {
			this.deviceDataControl.setServiceListener(this.serviceClientListener);
		}
		final IccContainerState containerState = this.interDeviceService.getContainerState();
		if (containerState != null) {
			this.deviceDataControl.setSender(containerState);
		}
		// A sub-container activation queued before setup starts here as the initiating side; the
		// final true argument distinguishes it from the non-initiating handler made in
		// processSubContainerActivation.
		if (wearableFrameworkSupported && this.subContainerPending) {
			this.subContainerPending = false;
			// Copied to a local and cleared only after the handler starts, so the queued
			// activation runs once.
			final String pendingSubContainerId = this.pendingSubContainerId;
			GTLog.logWithTag(16, "qdu", "processStartSubContainerActivation()\n");
			(this.activationController = new InterDeviceActivationHandler(this.messenger, this.deviceContext, this, true)).startActivation(pendingSubContainerId);
			this.pendingSubContainerId = null;
		}
		// notify wakes a single waiter; any other waiting thread sees the flag when its 3000 ms
		// wait times out, so it may lag by up to three seconds.
		synchronized (this.setupLock) {
			GTLog.logWithTag(16, "qdu", "setupInterDeviceManager() - setup completed \n");
			this.setupComplete = true;
			this.setupLock.notify();
		}
	}
	
	/**
	 * Passes the policy and device ID to GDSubContainerManager. From processConnectionResponse the
	 * policy can be null if it was missing from the package.
	 */
	private void acknowledgeSubContainerPolicy(final String policy, final String remoteDeviceId) {
		GDLog.logIfEnabled(16, "GDInterDeviceContainerControl.onSubContainerPolicyAcknowledgement Policy = " + policy + "RemoteDeviceID = " + remoteDeviceId);
		GDSubContainerManager.subContainerPolicyAcknowledgement(policy, remoteDeviceId);
	}
	
	/**
	 * Skips the send if no connection exists for the address. Otherwise the policy goes under
	 * interd_policy_body in a queued task, and a send failure is only logged in onResult.
	 */
	public void sendPolicyUpdate(final String policy, final String address) {
		GTLog.logWithTag(16, "qdu", "sendUpdatePolicy() specific address \n");
		final InterDeviceConnection connection = this.getConnection(address);
		if (connection == null) {
			GTLog.logWithTag(16, "qdu", "sendUpdatePolicy ( ) no remote device connection for specific message\n");
			return;
		}
		final Bundle bundle = new Bundle();
		bundle.putString("interd_policy_body", policy);
		MessengerDispatcher.queueTask(this.messenger, new InterDeviceMessageTask(address, IccCommandType.INTER_DEVICE_POLICY, bundle, this.deviceContext, connection, this));
	}
	
	/**
	 * Plain map lookup that returns null when the key is absent. Every call logs the key count and
	 * every stored key.
	 */
	private InterDeviceConnection getConnection(final String key) {
		GTLog.logWithTag(16, "qdu", "getInterDeviceConnection() - RemoteID = " + key + " connectionCount = " + this.connections.size() + "\n");
		final InterDeviceConnection interDeviceConnection = this.connections.get(key);
		GTLog.logWithTag(16, "qdu", "getInterDeviceConnection() - connection = " + interDeviceConnection + "\n");
		for (final String aString : this.connections.keySet()) {
			GTLog.logWithTag(16, "qdu", "getInterDeviceConnection() - key = " + aString + "\n");
		}
		return interDeviceConnection;
	}
	
	/**
	 * Any value stored here is later cast to GDInterDeviceContainerControl, so it must be of that
	 * type or those casts throw ClassCastException.
	 */
	public void setMainContainer(final IccCacheMarker mainContainer) {
		this.mainContainer = mainContainer;
	}
	
	public void setConnectionListener(final IccExtraMarker connectionListener) {
		this.connectionListener = connectionListener;
	}
	
	/**
	 * Before initialize the listener is stored for later hand-over; after it, the listener goes
	 * straight to the data manager and the stored field is left unchanged.
	 */
	public void setServiceClientListener(final IccReplyMarker iccReplyMarker) {
		GTLog.logWithTag(16, "qdu", "setServiceClientListener() - aListener = " + iccReplyMarker + " DeviceDataControl = " + this.deviceDataControl + "\n");
		if (this.deviceDataControl != null) {
			this.deviceDataControl.setServiceListener(iccReplyMarker);
		}
		else {
			this.serviceClientListener = iccReplyMarker;
		}
	}
	
	/**
	 * Same store-or-forward rule as setServiceClientListener, for the command listener.
	 */
	public void setServiceListener(final IccCommandMarker iccCommandMarker) {
		GTLog.logWithTag(16, "qdu", "setServiceListener() - aListener = " + iccCommandMarker + " DeviceDataControl = " + this.deviceDataControl + "\n");
		if (this.deviceDataControl != null) {
			this.deviceDataControl.setListener(iccCommandMarker);
		}
		else {
			this.serviceListener = iccCommandMarker;
		}
	}
	
	/**
	 * True when there is no main container; otherwise the main container's isSubContainerAllowed
	 * decides.
	 */
	public boolean isContainerUnlocked() {
		return this.mainContainer == null || ((GDInterDeviceContainerControl)this.mainContainer).isSubContainerAllowed();
	}
	
	/**
	 * The link key is the shared secret passed to every signature check and signature creation
	 * below. It is null when the connection has no remote device ID or when there is no main
	 * container.
	 */
	public String retrieveLinkKey(final InterDeviceConnection interDeviceConnection) {
		GTLog.logWithTag(16, "qdu", "retrieveLinkKey()\n");
		final String remoteDeviceId = interDeviceConnection.getRemoteDeviceId();
		if (remoteDeviceId == null) {
			return null;
		}
		if (this.mainContainer != null) {
			GTLog.logWithTag(16, "qdu", "retrieveLinkKey MainContainer()\n");
			GDLog.logIfEnabled(16, "GDInterDeviceContainerControl.retrieveActivationLinkKey");
			return GDSubContainerManager.getLinkKey(remoteDeviceId);
		}
		return null;
	}
	
	/**
	 * Applies the same control-message handling as onControlMessageReceived, but reads type,
	 * signature and node from the map and returns nothing. interd_Control_Message_Type must be
	 * present as an Integer, or the unboxing throws.
	 */
	public void handleIntentControlMessage(final Map<String, Object> map) {
		this.waitForSetup();
		final int intValue = (Integer) map.get("interd_Control_Message_Type");
		final String signature = (String) map.get("interd_Control_Message_Payload");
		final String sendingNode = (String) map.get("interd_sending_node");
		GTLog.logWithTag(16, "qdu", "intentControlMessageReceived, messageType = " + intValue + "\n");
		this.waitForSetup();
		GTLog.logWithTag(16, "qdu", "onControlMessageReceived, messageType = " + intValue + "\n");
		if (this.mainContainer != null && !GDActivitySupport.isContainerUnlocked()) {
			GTLog.logWithTag(16, "qdu", "onControlMessageReceived, Container locked cannot process \n");
			return;
		}
		// The lookup address is built the same way as in onControlMessageReceived: own package
		// name plus sending node.
		final InterDeviceConnection interDeviceConnection = this.getConnection(InterDeviceUtils.createSpecificNodeGDWearAddress(ContextHolder.getInstance().getContext().getPackageName(), sendingNode));
		switch (intValue) {
            // Same outcomes as the callback: 402 when the signature verifies, 403 when it does
            // not, and 403 with reauthPrompted set when no matching connection exists.
            case 401: {
                if (interDeviceConnection != null && sendingNode.equals(interDeviceConnection.getRemoteDeviceId())) {
                    if (sendingNode.equals(interDeviceConnection.getRemoteDeviceId()) && interDeviceConnection.verifyRemoteContainerSignature(signature)) {
                        GTLog.logWithTag(16, "qdu", "onControlMessageReceived, connection validated \n");
                        this.sendEmptyControlMessage(402, InterDeviceUtils.createSpecificNodeGDWearAddress(interDeviceConnection.getPackageName(), interDeviceConnection.getRemoteDeviceId()));
                        break;
                    }
                    if (!interDeviceConnection.verifyRemoteContainerSignature(signature)) {
                        GTLog.logWithTag(16, "qdu", "onControlMessageReceived, connection re-auth required \n");
                        this.sendEmptyControlMessage(403, InterDeviceUtils.createSpecificNodeGDWearAddress(ContextHolder.getInstance().getContext().getPackageName(), sendingNode));
                        break;
                    }
                    break;
                }
                else {
                    GTLog.logWithTag(16, "qdu", "onControlMessageReceived, re-auth required \n");
                    GTLog.logWithTag(16, "qdu", "onControlMessageReceived, prompt re-auth \n");
                    this.reauthPrompted = true;
                    this.sendEmptyControlMessage(403, InterDeviceUtils.createSpecificNodeGDWearAddress(ContextHolder.getInstance().getContext().getPackageName(), sendingNode));
                    break;
                }
            }
            // Flushes the stored request once the peer reports its container unlocked.
            case 402: {
                if (this.deviceDataControl.hasPendingRequest()) {
                    this.deviceDataControl.completePendingRequest(interDeviceConnection);
                    break;
                }
                break;
            }
            // A failed connect request is only printed.
            case 403: {
                try {
                    this.interDeviceService.sendConnectRequest("!!GDWEAR!!" + ContextHolder.getInstance().getContext().getPackageName(), false, true, false, null, null);
                    break;
                }
                catch (IccServiceException e2) {
                    e2.printStackTrace();
                    break;
                }
            }
        }
	}
	
	/**
	 * Sends PROMPT_ACTIVATION_START (400) carrying the prompt text under
	 * interd_Control_Message_PromptString.
	 */
	public void sendPromptActivationMessage(final String address, final String promptString) {
		GTLog.logWithTag(16, "qdu", "sendPromptUserStartSubContainerActivationMessage\n");
		final Bundle bundle = new Bundle();
		bundle.putString("interd_Control_Message_PromptString", promptString);
		this.sendControlMessage(400, address, bundle);
	}
	
	/**
	 * The switch only picks a name for the log; unknown types are still sent. The type goes into
	 * the bundle, and a null connection is passed to the task unchanged.
	 */
	private void sendControlMessage(final int messageType, final String address, final Bundle bundle) {
		String messageName = "Unknown Control Message";
		switch (messageType) {
		case 403:
			messageName = "CONTROL_MESSAGE_REAUTHORIZATION_REQUIRED";
			break;
		case 401:
			messageName = "CONTROL_MESSAGE_ENSURE_CONTAINER_UNLOCKED";
			break;
		case 402:
			messageName = "CONTROL_MESSAGE_REMOTE_CONTAINER_UNLOCKED";
			break;
		case 400:
			messageName = "CONTROL_MESSAGE_PROMPT_ACTIVATION_START";
			break;
		}
		GTLog.logWithTag(16, "qdu", "sendControlMessage aControlMessage = " + messageName + "\n");
		bundle.putInt("interd_Control_Message_Type", messageType);
		// Only ENSURE_CONTAINER_UNLOCKED asks for delivery confirmation, through
		// interd_ensure_received.
		if (messageType == 401) {
			bundle.putBoolean("interd_ensure_received", true);
		}
		final InterDeviceConnection connection = this.getConnection(address);
		MessengerDispatcher.queueTask(this.messenger, new InterDeviceMessageTask(address, IccCommandType.INTER_DEVICE_CONTROL, bundle, this.deviceContext, connection, this));
	}
	
	private void sendEmptyControlMessage(final int messageType, final String address) {
		this.sendControlMessage(messageType, address, new Bundle());
	}
	
	/**
	 * Does nothing without a main container, so no prompt is shown in that case.
	 */
	public void promptUserToAcceptValidationCode(final String validationCode) {
		GTLog.logWithTag(16, "qdu", "promptUserToAcceptValidationCode\n");
		if (this.mainContainer != null) {
			((GDInterDeviceContainerControl)this.mainContainer).promptUserToAcceptValidationCode(validationCode);
		}
	}
	
	/**
	 * Acts only while an activation is running; a second result after the handler is cleared is
	 * ignored. On success the stored sequence ID for iccUriParts.host is reset to 0, so the next
	 * connection request's sequence check starts fresh.
	 */
	public void onActivationResult(final boolean success, final String linkKey, final int reason, final IccUriParts iccUriParts) {
		GTLog.logWithTag(16, "qdu", "activationResult\n");
		if (this.activationController != null) {
			this.activationController.reset();
			this.activationController = null;
			if (this.mainContainer != null) {
				((GDInterDeviceContainerControl)this.mainContainer).onActivationResult(success, linkKey, reason, iccUriParts);
				if (success) {
					GDSubContainerManager.persistAuthorisationSequenceID(iccUriParts.host, 0);
				}
			}
		}
	}
	
	/**
	 * activationController is used without a null check, so this may only be called while an
	 * activation is running.
	 */
	public void handleValidationCodeResponse(final String validationCode, final UserValidationCallback.ValidationResult validationResult) {
		GTLog.logWithTag(16, "qdu", "userValidationCodeResponse() response =" + validationResult + "\n");
		this.activationController.confirmUserValidation(validationCode, validationResult);
	}
	
	/**
	 * Reuses the handler if this device started the activation; otherwise it creates a
	 * non-initiating one. Always returns true.
	 */
	public boolean processSubContainerActivation(final String appId, final String appVersion, final String s3, final Map<String, Object> map) {
		if (this.activationController == null) {
			GTLog.logWithTag(16, "qdu", "processSubContainerActivation() - Non initiating Device, Activation message received start GDWearActivationControl\n");
			this.activationController = new InterDeviceActivationHandler(this.messenger, this.deviceContext, this, false);
		}
		this.activationController.processSubContainerActivation(appId, appVersion, map);
		return true;
	}
	
	/**
	 * Responding side of the key exchange. It checks the sequence number, client library version,
	 * auth token and remote public-key signature, then sends back its own DH public key and an
	 * encrypted package. Each failed check sends an error through IccMessages and returns without
	 * a connection response. Always returns true.
	 */
	public boolean processConnectionRequest(final AuthDelegate authDelegate, final String address, final String target, final String targetClass, final Map<String, Object> map) {
		String specificNodeGDWearAddress = address;
		GTLog.logWithTag(16, "qdu", "processConReq(" + address + ") IN (((((((((((((((((((((\n");
		GTLog.logWithTag(16, "qdu", "processConReq() annotations.size()=" + map.size() + "\n");
		GTLog.logWithTag(16, "qdu", "processConReq() annotations.toString()=" + map.toString() + "\n");
		final ConnectResponse parse = ConnectResponse.parse(map);
		// Filled only on the fully authorized path; every other path that reaches the end sends
		// this map empty.
		final HashMap<String, Object> hashMap = new HashMap<String, Object>(4);
		GTLog.logWithTag(16, "qdu", "processConReq\n");
		// authorize is a boxed Boolean, so it is null-checked before unboxing.
		if (parse.authorize != null && parse.authorize) {
			if (parse.serverPublic == null) {
				IccMessages.sendMessage(this.deviceContext, address, target, targetClass, 400, "missing parameters", false);
				return true;
			}
			// Replies from here on go to the node-specific address; the missing-parameters reply
			// above still used the plain address.
			specificNodeGDWearAddress = InterDeviceUtils.createSpecificNodeGDWearAddress(address, parse.sendingNode);
			if (this.mainContainer != null && !((GDInterDeviceContainerControl)this.mainContainer).isSubContainerAllowed()) {
				IccMessages.sendMessage(this.deviceContext, specificNodeGDWearAddress, target, targetClass, 507, "IT Admin not allowed Sub Containers", false);
				return true;
			}
			if (authDelegate != null) {
				final InterDeviceConnection connection = new InterDeviceConnection(address, false);
				connection.setRemoteDeviceId(parse.sendingNode);
				// The DH container is created before any check, so the local public key exists to
				// be returned as clientPublic.
				connection.createDhContainer();
				final byte[] dhContainer = connection.getDhContainer();
				if (!connection.verifySequenceNumberSignature(parse.sequenceNumberKey, parse.sequenceNumberHashKey, this.retrieveLinkKey(connection))) {
					GTLog.logWithTag(12, "qdu", "processConReq(): Error SequenceNumber sequence not authentic\n");
					IccMessages.sendMessage(this.deviceContext, specificNodeGDWearAddress, target, targetClass, 403, "None Authentic Sequence Number", false);
					return true;
				}
				// Rejects numbers older than the last one stored for this node. Example: stored 0
				// after activation, request 5 passes (0 > 5 is false) and 5 is stored; a later
				// request with 4 fails because 5 > 4, while a repeated 5 still passes.
				if (GDSubContainerManager.retrieveAuthorisationSequenceID(parse.sendingNode) > parse.sequenceNumberKey) {
					GTLog.logWithTag(12, "qdu", "processConReq(): Error SequenceNumber signature not valid, out of sequence\n");
					IccMessages.sendMessage(this.deviceContext, specificNodeGDWearAddress, target, targetClass, 403, "None Authentic Sequence Number", false);
					return true;
				}
				// Persisted before the remaining checks, so a request that fails later still
				// advances the stored number.
				GDSubContainerManager.persistAuthorisationSequenceID(parse.sendingNode, parse.sequenceNumberKey);
				// A peer without a version field gets no reply at all; only the main container, if
				// present, is told with error 114.
				if (parse.clientLibraryKey == null || parse.clientLibraryHashKey == null) {
					GTLog.logWithTag(12, "qdu", "processConReq(): Error GDClientLibraryVersion missing from request, not compatible GD SDK version\n");
					if (this.mainContainer != null) {
						((GDInterDeviceContainerControl)this.mainContainer).reportError(114);
					}
					return true;
				}
				if (!connection.verifyClientLibraryVersion(parse.clientLibraryKey, parse.clientLibraryHashKey, this.retrieveLinkKey(connection))) {
					GTLog.logWithTag(12, "qdu", "processConReq(): Error GDClientLibraryVersion not authentic\n");
					IccMessages.sendMessage(this.deviceContext, specificNodeGDWearAddress, target, targetClass, 114, "None Authentic Client Library Version", false);
					return true;
				}
				// The local version comes from the main container and stays null without one; it
				// must match the received key exactly.
				String localLibraryVersion = null;
				if (this.mainContainer != null) {
					GTLog.logWithTag(16, "qdu", "retrieveGDClientLibraryVersion MainContainer()\n");
					localLibraryVersion = ((GDInterDeviceContainerControl)this.mainContainer).getClientLibraryVersion();
				}
				connection.setClientLibraryVersion(localLibraryVersion);
				if (!connection.getClientLibraryVersion().equals(parse.clientLibraryKey)) {
					GTLog.logWithTag(12, "qdu", "processConReq(): Error received GDClientLibraryVersion does not match local GDLibraryVersion\n");
					IccMessages.sendMessage(this.deviceContext, specificNodeGDWearAddress, target, targetClass, 114, "None Compatible Client Library Version", false);
					return true;
				}
				// requestAuthToken fills the buffer with the token and the holder with the local
				// enterprise user number; false means the target is refused.
				final GrowableByteBuffer growableByteBuffer = new GrowableByteBuffer(1024);
				final IntHolder enterpriseUserHolder = new IntHolder(0);
				if (!((AuthDelegationProvider)authDelegate).requestAuthToken(target, growableByteBuffer, enterpriseUserHolder, null, null)) {
					IccMessages.sendMessage(this.deviceContext, specificNodeGDWearAddress, target, targetClass, 403, "forbidden", false);
					GTLog.logWithTag(12, "qdu", "processConReq: " + specificNodeGDWearAddress + " is forbidden." + "\n");
					return true;
				}
				// True only if the peer sent a number and it equals the local one. Example: local
				// 7, remote 7 gives true; remote absent gives false.
				boolean equals = false;
				if (parse.enterpriseUserNumber != null) {
					final Integer localEnterpriseUser = enterpriseUserHolder.getValue();
					final Integer enterpriseUserNumber = parse.enterpriseUserNumber;
					equals = (localEnterpriseUser != null && enterpriseUserNumber != null && localEnterpriseUser.intValue() == enterpriseUserNumber.intValue());
				}
				final byte[] byteArray = growableByteBuffer.toByteArray();
				if (!connection.verifyRemotePublicKeySignature(parse.serverPublicHash, parse.serverPublic, this.retrieveLinkKey(connection))) {
					GTLog.logWithTag(12, "qdu", "processConReq(): Remote PublicKey verification failed\n");
					IccMessages.sendMessage(this.deviceContext, specificNodeGDWearAddress, target, targetClass, 500, "remote public key verification failed", false);
					return true;
				}
				if (!connection.setDhRemotePublicKey(parse.serverPublic)) {
					GTLog.logWithTag(12, "qdu", "processConReq(): Failure to set RemotePublicKey\n");
					IccMessages.sendMessage(this.deviceContext, specificNodeGDWearAddress, target, targetClass, 500, "Failed to set remotePublicKey", false);
					return true;
				}
				// Base64.DEFAULT inserts line breaks into long output, and the text is placed in
				// the JSON as is.
				final String authKey = new String(Base64.encode(byteArray, Base64.DEFAULT));
				String packageJson;
				// The package carries the auth token, the sub-container policy (empty without a
				// main container), the local client library version and its link-key signature.
				try {
					final JSONObject jsonObject = new JSONObject();
					jsonObject.put("authKey", authKey);
					final String remoteDeviceId = connection.getRemoteDeviceId();
					String subContainerPolicy;
					if (this.mainContainer != null) {
						subContainerPolicy = GDSubContainerManager.getSubContainerPolicy(remoteDeviceId);
						GDLog.logIfEnabled(16, "GDInterDeviceContainerControl.getSubContainerPolicy = " + subContainerPolicy);
					}
					else {
						subContainerPolicy = "";
					}
					jsonObject.put("interd_subcontainer_policy", subContainerPolicy);
					final String clientLibraryVersion = connection.getClientLibraryVersion();
					jsonObject.put("clientLibraryKey", clientLibraryVersion);
					jsonObject.put("clientLibraryHashKey", connection.getClientLibraryVersionSignature(this.retrieveLinkKey(connection), clientLibraryVersion));
					packageJson = jsonObject.toString();
				}
				catch (JSONException ex) {
					GTLog.logWithTag(12, "qdu", "processConReq(): JSON exception: " + ex.getMessage() + "\n");
					IccMessages.sendMessage(this.deviceContext, specificNodeGDWearAddress, target, targetClass, 500, "failed to create package", false);
					return true;
				}
				// Registered only once every check has passed, so a rejected request neither leaves an
				// entry under this address nor replaces an earlier connection with the same key.
				this.addConnection(specificNodeGDWearAddress, connection);
				// Encrypted by the connection only after the remote public key has been accepted;
				// the JSON becomes bytes in the platform default charset.
				final byte[] encryptData = connection.encryptData(packageJson.getBytes());
				hashMap.put("clientPublic", dhContainer);
				hashMap.put("clientPublicHash", connection.getDhLocalPublicKeySignature(this.retrieveLinkKey(connection)));
				hashMap.put("securePackage", encryptData);
				hashMap.put("enterpriseUserMatch", equals);
				// The request's sequence number is echoed back with a fresh signature, so the
				// initiator can match it against the number it sent.
				hashMap.put("sequenceNumberKey", parse.sequenceNumberKey);
				hashMap.put("sequenceNumberHashKey", connection.getSequenceNumberSignature(this.retrieveLinkKey(connection), parse.sequenceNumberKey));
			}
		}
		else {
			// When authorize is absent or false, error 503 goes to the plain address, and the
			// response below is still sent with an empty map.
			IccMessages.sendMessage(this.deviceContext, address, target, targetClass, 503, "Auth delegation currently unavailable", false);
		}
		// Sent as a version 2 INTER_DEVICE_CON_RESP, addressed to the node-specific address where
		// it was built and to the plain address otherwise.
		this.deviceContext.sendSideChannelData(specificNodeGDWearAddress, new IccTarget(true, target, targetClass, null, null, specificNodeGDWearAddress), "sc2", IccVersion.V2, IccCommandType.INTER_DEVICE_CON_RESP, hashMap);
		GTLog.logWithTag(16, "qdu", "processConReq() OUT )))))))))))))))))))))))))))))\n");
		return true;
	}
	
	/**
	 * Initiating side of the key exchange. It checks the responder's public-key signature, sending
	 * node and sequence number against the stored connection, sets the remote key, decrypts the
	 * package, and checks the client library version. It then gives the auth key to the listener.
	 * Every failure after the connection lookup is reported through onAuthResult with success
	 * false.
	 */
	public void processConnectionResponse(final AuthDelegationClientListener authDelegationClientListener, final String address, final Map map) {
		String specificNodeGDWearAddress = address;
		GTLog.logWithTag(16, "qdu", "processConResp(" + address + ") IN\n");
		final AuthResponse parse = AuthResponse.parse(map);
		// A response that carries an error code stops here; the listener hears about it only when
		// authError is set.
		if (parse.code != null) {
			GTLog.logWithTag(12, "qdu", "processConResp(): error received:" + parse.code + " : " + parse.message + " authError = " + parse.authError + "\n");
			if (parse.authError && authDelegationClientListener != null) {
				authDelegationClientListener.onAuthResult(null, address, false, (int)parse.code, parse.message);
			}
			return;
		}
		// verified marks an auth response and enabled a connection response; a response may set
		// both.
		if (parse.clientPublic != null && parse.securePackage != null) {
			GTLog.logWithTag(16, "qdu", "processConResp(" + address + ") auth request\n");
			parse.verified = true;
		}
		if (parse.serverCert != null && parse.port != null) {
			GTLog.logWithTag(16, "qdu", "processConResp(" + address + ") connection request\n");
			parse.enabled = true;
		}
		if (!parse.verified && !parse.enabled) {
			GTLog.logWithTag(12, "qdu", "processConResp(" + address + ") ERROR: neither auth or connection!\n");
			return;
		}
		// A response that is only a connection response goes no further than logging here.
		if (!parse.verified) {
			GTLog.logWithTag(16, "qdu", "processConResp(): No auth delegate registered.\n");
		}
		else {
			specificNodeGDWearAddress = InterDeviceUtils.createSpecificNodeGDWearAddress(address, parse.sendingNode);
			if (parse.clientPublic == null || parse.securePackage == null) {
				if (authDelegationClientListener != null) {
					GTLog.logWithTag(12, "qdu", "processConResp() - " + specificNodeGDWearAddress + " failed with code:" + parse.code);
					authDelegationClientListener.onAuthResult(null, specificNodeGDWearAddress, false, (int)parse.code, null);
				}
				return;
			}
			GTLog.logWithTag(14, "qdu", "processConResp() - authDelegationClientListener =" + authDelegationClientListener + "\n");
			// The connection must already be stored under the node-specific address; without it
			// the response is dropped silently.
			final InterDeviceConnection connection = this.getConnection(specificNodeGDWearAddress);
			if (authDelegationClientListener != null && parse.securePackage != null && parse.clientPublic != null) {
				GTLog.logWithTag(14, "qdu", "processConResp() - application key =" + specificNodeGDWearAddress + "\n");
				if (connection == null) {
					GTLog.logWithTag(14, "qdu", "processConResp() - no DH container\n");
					return;
				}
				if (!connection.verifyRemotePublicKeySignature(parse.clientPublicHash, parse.clientPublic, this.retrieveLinkKey(connection))) {
					GTLog.logWithTag(12, "qdu", "processConResp(): Remote PublicKey verification failed\n");
					authDelegationClientListener.onAuthResult(null, specificNodeGDWearAddress, false, -1, "Remote PublicKey verification failed");
					return;
				}
				// The node named in the response must be the device recorded on the stored
				// connection.
				if (!connection.getRemoteDeviceId().equals(parse.sendingNode)) {
					GTLog.logWithTag(12, "qdu", "processConResp(): Error Received Message from a different device than one which was sent\n");
					authDelegationClientListener.onAuthResult(null, specificNodeGDWearAddress, false, -1, "Remote Message Received from Wrong device");
					return;
				}
				if (!connection.verifySequenceNumberSignature(parse.sequenceNumberKey, parse.sequenceNumberHashKey, this.retrieveLinkKey(connection))) {
					GTLog.logWithTag(12, "qdu", "processConResp(): Error SequenceNumber sequence not authentic\n");
					authDelegationClientListener.onAuthResult(null, specificNodeGDWearAddress, false, -1, "Remote Auth SequenceID not authentic");
					return;
				}
				// The echoed number must equal the one stored on the connection, so an old
				// response for an earlier attempt is refused.
				if (parse.sequenceNumberKey != connection.getAuthSequenceId()) {
					GTLog.logWithTag(12, "qdu", "processConResp(): Error SequenceNumber doesn't match original sequence number\n");
					authDelegationClientListener.onAuthResult(null, specificNodeGDWearAddress, false, -1, "SequenceNumber doesn't match original sequence number");
					return;
				}
				// The remote key must be set before decryptData can open the package.
				if (!connection.setDhRemotePublicKey(parse.clientPublic)) {
					GTLog.logWithTag(12, "qdu", "processConResp(): Failed to set remote public key\n");
					authDelegationClientListener.onAuthResult(null, specificNodeGDWearAddress, false, -1, "failed to set remote public key");
					return;
				}
				final byte[] decryptData = connection.decryptData(parse.securePackage);
				// A version that cannot be extracted comes back as null and is treated as a
				// mismatch with code 114.
				final String clientLibraryVersion = this.extractFromSecurePackage(decryptData, "clientLibraryKey");
				if (clientLibraryVersion == null || !clientLibraryVersion.equals(connection.getClientLibraryVersion())) {
					GTLog.logWithTag(12, "qdu", "GDClientLibraryVersion does not match\n");
					authDelegationClientListener.onAuthResult(null, specificNodeGDWearAddress, false, 114, "version of GD Client Library does not match");
					return;
				}
				final byte[] authKey = IccMessages.extractAuthKey(decryptData);
				if (authKey == null) {
					GTLog.logWithTag(12, "qdu", "processConResp(): Failed to extract auth key\n");
					authDelegationClientListener.onAuthResult(null, specificNodeGDWearAddress, false, -1, "Failed to extract Auth Key");
				}
				else {
					GTLog.logWithTag(16, "qdu", "processConResp(): Extracted auth key successfully\n");
					// The listener receives the key before the policy is acknowledged and before
					// any queued traffic is restarted.
					authDelegationClientListener.onAuthResult(authKey, specificNodeGDWearAddress, true, 0, null);
					this.acknowledgeSubContainerPolicy(this.extractFromSecurePackage(decryptData, "interd_subcontainer_policy"), specificNodeGDWearAddress);
					// Once authorized, 402 tells the peer it can send its waiting data, and 401
					// starts this side's waiting request. The peer's 402 reply then flushes that
					// request through the 402 control-message case.
					if (this.remoteDataPending) {
						GTLog.logWithTag(16, "qdu", "processConResp(): Authorised. Remote Device has data for us." + "\n");
						this.remoteDataPending = false;
						this.sendEmptyControlMessage(402, InterDeviceUtils.createSpecificNodeGDWearAddress(connection.getPackageName(), connection.getRemoteDeviceId()));
					}
					if (this.deviceDataControl.hasPendingRequest()) {
						GTLog.logWithTag(16, "qdu", "processConResp(): Authorised. We have data to send." + "\n");
						this.sendEmptyControlMessage(401, InterDeviceUtils.createSpecificNodeGDWearAddress(connection.getPackageName(), connection.getRemoteDeviceId()));
					}
				}
			}
		}
		GTLog.logWithTag(16, "qdu", "processConResp(" + specificNodeGDWearAddress + ") OUT\n");
	}
	
	/**
	 * Returns null on any JSON failure, including a missing key, and logs the message. The bytes
	 * are read in the platform default charset.
	 */
	private String extractFromSecurePackage(final byte[] array, final String name) {
		String string = null;
		try {
			string = new JSONObject(new String(array)).getString(name);
		}
		catch (JSONException ex) {
			GTLog.logWithTag(12, "qdu", "extractFromSecurePackage(): exception extracting key: " + ex.getMessage() + "\n");
		}
		return string;
	}
	
	public void processSendRequest(final String peerId, final IccCommandType messageType, final boolean encrypted, final boolean secureRequest, final Map<String, Object> dataMap, final AuthDelegationClientListener authDelegationClientListener) {
		GTLog.logWithTag(16, "qdu", "processSendRequest(" + peerId + ")\n");
		// A CON_REQ marked secure is refused with only log output.
		if (messageType == IccCommandType.CON_REQ && secureRequest) {
			GTLog.logWithTag(12, "qdu", "getRemoteDeviceID ERROR called on main container\n");
			GTLog.logWithTag(16, "qdu", "processSendRequest ERROR no RemoteDeviceID\n");
		}
		else {
			final InterDeviceConnection connection = this.getConnection(peerId);
			if (connection != null) {
				// Whatever the given message type, the task is queued as INTER_DEVICE_CON_REQ, and
				// onResult ignores results for that command.
				MessengerDispatcher.queueTask(this.messenger, new InterDeviceTask(peerId, IccCommandType.INTER_DEVICE_CON_REQ, encrypted, secureRequest, dataMap, this.deviceContext, authDelegationClientListener, null, null, connection));
			}
			else {
				GTLog.logWithTag(12, "qdu", "processSendRequest() - No connection\n");
			}
		}
	}
	
	/**
	 * Stores the outgoing request in the data manager and sends ENSURE_CONTAINER_UNLOCKED (401) to
	 * s. The request is only transmitted when the peer answers 402; a 403 answer starts a new
	 * connect request instead. Returns the request ID that the data manager builds from s and s2.
	 */
	public synchronized String sendRequest(final String s, final String s2, final String s3, final String s4, final Bundle bundle, final String[] attachments, final DeliveryOptions.PeerPreference handle) throws IccServiceException {
		final MessageFields pendingRequest = new MessageFields();
		pendingRequest.requestId.setValue(s2);
		pendingRequest.message.setValue(s3);
		pendingRequest.detail.setValue(s4);
		pendingRequest.sessionId = s;
		pendingRequest.attachments = attachments;
		pendingRequest.extras = bundle;
		pendingRequest.handle = handle;
		pendingRequest.address.setValue(this.deviceDataControl.createRequestId(s, s2));
		this.deviceDataControl.setPendingRequest(pendingRequest);
		this.sendEmptyControlMessage(401, s);
		return pendingRequest.address.getValue();
	}
	
	/**
	 * With no connection for the address, it logs and returns without throwing.
	 */
	public synchronized void replyToInterDevice(final String peerAddress, final Bundle bundle, final DeliveryOptions.PeerPreference handle, final String[] attachments, final String statement) throws IccServiceException {
		final InterDeviceConnection connection = this.getConnection(peerAddress);
		if (connection != null) {
			this.deviceDataControl.replyTo(connection, peerAddress, bundle, handle, attachments, statement);
		}
		else {
			GTLog.logWithTag(12, "qdu", "replyTo_interDevice() - No connection\n");
		}
	}
	
	/**
	 * A put under an existing key replaces the earlier connection.
	 */
	private void addConnection(final String key, final InterDeviceConnection value) {
		GTLog.logWithTag(16, "qdu", "addInterDeviceConnection() - RemoteID = " + key + " connectionCount = " + this.connections.size() + "\n");
		this.connections.put(key, value);
	}
	
	/**
	 * A result of 1 counts as success. A failed control message notifies the data manager, a
	 * failed policy message is only logged, and connection-request results are ignored.
	 */
	@Override
	public void onResult(final IccCommandType command, final int result) {
		if (command != IccCommandType.INTER_DEVICE_CON_REQ) {
			if (command == IccCommandType.INTER_DEVICE_CONTROL) {
				if (result != 1) {
					GTLog.logWithTag(16, "qdu", "onControlMessageError()\n");
					this.deviceDataControl.onConnectionFailed();
				}
			}
			else if (command == IccCommandType.INTER_DEVICE_POLICY && result != 1) {
				GTLog.logWithTag(16, "qdu", "Policy Message sent failure error = " + result + "\n");
			}
		}
	}
	
	/**
	 * Three-valued node status: 0 before any event, 1 after a connect, 2 after a disconnect. It is
	 * an inner class tied to its manager, and its int field has no synchronization.
	 */
	public class NodeState
	{
		private int state;
		
		public NodeState() {
			this.state = 0;
		}
		
		public void markDisconnected() {
			this.state = 2;
		}
		
		public void markConnected() {
			this.state = 1;
		}
		
		public boolean isDisconnected() {
			return this.state == 2;
		}
		
		public boolean isConnected() {
			return this.state == 1;
		}
	}
}
