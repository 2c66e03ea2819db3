/*
 * Buffers incoming ICC intents and state listeners until a background thread has obtained the
 * IccManager, then hands everything over to it. The constructor starts IccManagerCreateTask, which
 * calls onServiceReady; that method installs the manager, moves the pending listeners across,
 * wires any helper clients and servers already created, builds the inter-device manager, and
 * drains the queue unless it is locked. onReceivedIntent decides whether an intent is processed
 * now or stored in requestQueue, which holds one entry per caller key. Methods that need both
 * managers block on stateLock conditions until onServiceReady has signalled them.
 */
package com.solmetro.gd.icc2;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.solmetro.gd.icc.IccActivationClientMarker;
import com.solmetro.gd.icc.IccAuthMarker;
import com.solmetro.gd.icc.IccController;
import com.solmetro.gd.icc.IccCsrClientMarker;
import com.solmetro.gd.icc.IccDispatcher;
import com.solmetro.gd.icc.IccEventMarker;
import com.solmetro.gd.icc.IccFlags;
import com.solmetro.gd.icc.IccHandler;
import com.solmetro.gd.icc.IccIntentInfo;
import com.solmetro.gd.icc.IccIntentUtils;
import com.solmetro.gd.icc.IccLaunchMarker;
import com.solmetro.gd.icc.IccManagerState;
import com.solmetro.gd.icc.IccCommandType;
import com.solmetro.gd.icc.IccResponseListener;
import com.solmetro.gd.icc.IccRouteMarker;
import com.solmetro.gd.icc.IccSecurityMarker;
import com.solmetro.gd.icc.IccService;
import com.solmetro.gd.icc.IccSessionMarker;
import com.solmetro.gd.icc.IccStateListener;
import com.solmetro.gd.sidechannel.SideChannelSignalling;
import com.solmetro.gt.interdevice_icc.InterDeviceManager;
import com.solmetro.gt.ndkproxy.icc.IccActivity;
import com.solmetro.gt.ndkproxy.icc.IccManager;
import com.solmetro.gt.ndkproxy.util.GTLog;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * ICC controller that queues incoming ICC intents until the IccManager is available.
 */
public final class IccControllerImpl implements IccController, IccIntentReceiver
{
	/**
	 * Given to IccManager.getInstance on the creator thread, so the manager reports responses to
	 * the caller's listener.
	 */
	private IccResponseListener responseListener;
	/**
	 * Keyed by the caller name derived from the component or the CC extra, so each caller has at
	 * most one pending intent; insertion order is the replay order.
	 */
	private LinkedHashMap<String, QueuedIntent> requestQueue;

	/**
	 * Set only in onServiceReady; until then intents, listeners and state changes are kept locally
	 * instead of going to iccManager.
	 */
	private boolean iccReady = false;
	/**
	 * Set when an incoming intent's flags report busy; while set, non-security intents are queued
	 * even after the manager is ready, and onServiceReady does not drain the queue.
	 */
	private boolean queueLocked = false;

    private Set<IccStateListener> pendingListeners;
    private IccManagerState managerState;

    /**
     * Identity hash of the last accepted intent, so the same Intent object delivered twice is
     * acknowledged without being queued or processed again.
     */
    private int lastIntentHash;

	private IccManager iccManager = null;
	private InterDeviceManager interDeviceManager = null;

	private ActivationDelegationClientImpl activationDelegationClient = null;
	private ActivationDelegationServer activationDelegationServer = null;

	private CertificateSigningRequestClient csrClient = null;
	private CertificateSigningRequestServer csrServer = null;

	private ReauthClient reauthClient = null;
	private ReauthServer reauthServer = null;

	/**
	 * Static, so every controller instance shares these two objects.
	 */
	private static AuthDelegationServer authDelegationServer;
	private static AuthDelegationClient authDelegationClient;

	private IccEventMarker requestDispatcher = null;
	private IccLaunchMarker iccLaunch = null;
	private InterDeviceClient interDeviceClient = null;
	private SideChannelSignalling _sideChannel = null;
	private String authDelegateBundleId = null;

	/**
	 * Guards the two manager fields; waiters in waitForIccManager and waitForInterDeviceManager
	 * block on its conditions until onServiceReady signals them.
	 */
	private Lock stateLock = new ReentrantLock();
	private Condition managerReady = stateLock.newCondition();
	private Condition interDeviceReady = stateLock.newCondition();

	public IccControllerImpl(IccResponseListener l, Activity context) 
	{
		GTLog.logWithTag(16, "axe", " ICCControllerImpl() IN\n");
		
		responseListener = l;
        requestQueue = new LinkedHashMap<String, QueuedIntent>();
        pendingListeners = new HashSet<IccStateListener>();
        managerState = new IccManagerState();
        // Stands in as the reported state until the manager exists; onServiceReady copies its
        // value into the manager and resets it to 0.
        managerState.setState(0);

        GTLog.logWithTag(16, "axe", " ICCControllerImpl() starting creator thread...\n");
        // getInstance runs on its own thread so the constructor returns without waiting for the
        // manager.
        Thread iccManagerCreator = new Thread(new IccManagerCreateTask());
		iccManagerCreator.start();
		GTLog.logWithTag(16, "axe", " ICCControllerImpl() OUT\n");
	}

	private void waitForIccManager() {
		GTLog.logWithTag(16, "axe", "waitFor() _iccMan IN\n");
		stateLock.lock();
		try {
			// Loops rather than waiting once so that a wakeup before iccManager is assigned waits
			// again; because onServiceReady signals while holding stateLock, the waiter resumes
			// only after that method has finished.
			while(iccManager == null) {
				GTLog.logWithTag(16, "axe", "waitFor waiting _iccMan\n");
				managerReady.await();
			}
		} catch (InterruptedException ie) {

		} finally {
			stateLock.unlock();
		}
		GTLog.logWithTag(16, "axe", "waitFor() _iccMan OUT\n");
	}

	private void waitForInterDeviceManager() {
		GTLog.logWithTag(16, "axe", "waitFor() _interDeviceMan IN\n");
		stateLock.lock();
		try {
			while(interDeviceManager == null) {
				GTLog.logWithTag(16, "axe", "waitFor waiting _interDeviceMan\n");
				interDeviceReady.await();
			}
		} catch (InterruptedException ie) {

		} finally {
			stateLock.unlock();
		}
		GTLog.logWithTag(16, "axe", "waitFor() _interDeviceMan OUT\n");
	}
	
	private void processIccRequestQueue()
	{
		// Walks in insertion order and removes each entry after handing it to the manager, so the
		// map is empty once the loop ends; iccManager must already be set.
		Iterator<Map.Entry<String, QueuedIntent>> iterator = requestQueue.entrySet().iterator();
		while(iterator.hasNext())
		{
			Map.Entry<String, QueuedIntent> entry = iterator.next();
			String key = entry.getKey();
			QueuedIntent intent = entry.getValue();
			GTLog.logWithTag(16, "axe", " processIccRequestQueue() processing queued intent: " + intent.toString() + "\n");
			iccManager.processIncomingIntent(intent.intent, intent.containerState, intent.component);
			iterator.remove();
		}
	}

	/**
	 * Runs on the creator thread started by the constructor and passes the manager it gets to
	 * onServiceReady.
	 */
	public class IccManagerCreateTask implements Runnable 
	{
		@Override
		public void run() 
		{
			GTLog.logWithTag(16, "axe", " IccManagerCreateTask().run() IN\n");
			IccManager iccManager = com.solmetro.gt.ndkproxy.icc.IccManager.getInstance(responseListener);
			GTLog.logWithTag(16, "axe", " IccManagerCreateTask().run() IccManager.getInstance() returned\n");
			onServiceReady(iccManager);
			GTLog.logWithTag(16, "axe", " IccManagerCreateTask().run() OUT\n");
		}
	}

	/**
	 * Everything processIncomingIntent needs to replay a deferred intent; containerState stays
	 * null for entries added through queueIntent.
	 */
	public class QueuedIntent
	{
	    public Intent intent;
	    public IccFlags containerState;
	    public ComponentName component;
	}

	// ------------------------------------------------------------------------
	// 							ICC MODEL API
	// ------------------------------------------------------------------------


	@Override
	public IccEventMarker getIccDispatcher() {
		// Blocks until onServiceReady has set both managers, then creates the dispatcher once and
		// returns the same instance afterwards.
		waitForIccManager();
		waitForInterDeviceManager();
		if (requestDispatcher == null) {
			requestDispatcher = new IccRequestDispatcher(iccManager, interDeviceManager);
		}

		return requestDispatcher;
	}

	@Override
	public IccLaunchMarker getIccContainerServer() {
		waitForIccManager();
		waitForInterDeviceManager();
		if (iccLaunch == null) {
			iccLaunch = new IccRequestRelay(iccManager, interDeviceManager);
		}

		return iccLaunch;
	}

	@Override
	public IccService getInterDeviceContainerControl() {
		// Unlike the other getters this neither waits for nor passes on any manager.
		GTLog.logWithTag(16, "axe", " getInterDeviceContainerControl() IN\n");
		if (interDeviceClient == null) {
			interDeviceClient = new InterDeviceClient();
		}
		GTLog.logWithTag(16, "axe", " getInterDeviceContainerControl() OUT\n");

		return interDeviceClient;
	}

	@Override
	public synchronized IccRouteMarker getReauthServer() {
		GTLog.logWithTag(16, "axe", " getReauthServer() IN\n");
		// Each synchronized getter below creates its object once and gives it the manager only if
		// one is already set; otherwise onServiceReady passes it in later.
		if (reauthServer == null) {
			reauthServer = new ReauthServer();
			if (iccManager != null) {
				reauthServer.setIccManager(iccManager);
			}
		}
		GTLog.logWithTag(16, "axe", " getReauthServer() OUT\n");
		return reauthServer;
	}

	@Override
	public synchronized IccDispatcher getAuthDelegationClient() {
        GTLog.logWithTag(16, "axe", " getAuthDelegationClient() IN\n");
        if (authDelegationClient == null) {
            authDelegationClient = new AuthDelegationClient();
            if (iccManager != null) {
                authDelegationClient.dispatch(iccManager);
            }
        }
        GTLog.logWithTag(16, "axe", " getAuthDelegationClient() OUT\n");

        return authDelegationClient;
	}

	@Override
	public synchronized IccCsrClientMarker getCsrClient() {
		GTLog.logWithTag(16, "axe", " getCertificateSigningRequestClient() IN\n");
		if (csrClient == null) {
			csrClient = new CertificateSigningRequestClient();
			if (iccManager != null) {
				csrClient.setIccManager(iccManager);
			}
		}
		GTLog.logWithTag(16, "axe", " getCertificateSigningRequestClient() OUT\n");
		return csrClient;
	}

	@Override
	public synchronized IccAuthMarker getCsrServer() {
		GTLog.logWithTag(16, "axe", " getCertificateSigningRequestServer() IN\n");
		if (csrServer == null) {
			csrServer = new CertificateSigningRequestServer();
			if (iccManager != null) {
				csrServer.setIccManager(iccManager);
			}
		}
		GTLog.logWithTag(16, "axe", " getCertificateSigningRequestServer() OUT\n");
		return csrServer;
	}

	@Override
	public synchronized IccSessionMarker getReauthClient() {
		GTLog.logWithTag(16, "axe", " getReauthClient() IN\n");
		if (reauthClient == null) {
			reauthClient = new ReauthClient();
			if (iccManager != null) {
				reauthClient.setIccManager(iccManager);
			}
		}
		GTLog.logWithTag(16, "axe", " getReauthClient() OUT\n");
		return reauthClient;
	}

	@Override
	public synchronized IccActivationClientMarker getActivationDelegationClient() {
		GTLog.logWithTag(16, "axe", " getActivationDelegationClient() IN\n");
		if (activationDelegationClient == null) {
			activationDelegationClient = new ActivationDelegationClientImpl();
			if (iccManager != null) {
				activationDelegationClient.setIccManager(iccManager);
			}
		}
		GTLog.logWithTag(16, "axe", " getActivationDelegationClient() OUT\n");
		return activationDelegationClient;
	}

	@Override
	public synchronized IccSecurityMarker getActivationDelegationServer() {
		GTLog.logWithTag(16, "axe", " getActivationDelegationServer() IN\n");
		if (activationDelegationServer == null) {
			activationDelegationServer = new ActivationDelegationServer();
			if (iccManager != null) {
				activationDelegationServer.setIccManager(iccManager);
			}
		}
		GTLog.logWithTag(16, "axe", " getActivationDelegationServer() OUT\n");
		return activationDelegationServer;
	}

    @Override
	public synchronized IccHandler getAuthDelegationServer() {
        GTLog.logWithTag(16, "axe", " getAuthDelegationServer() IN\n");
        if (authDelegationServer == null) {
            authDelegationServer = new AuthDelegationServer();
            if (iccManager != null) {
                authDelegationServer.setIccManager(iccManager);
            }
        }
        GTLog.logWithTag(16, "axe", " getAuthDelegationServer() OUT\n");
		return authDelegationServer;
	}

	@Override
	public void setAuthDelegateBundleId(String authDelegateBundleId) {
		// Kept so that onServiceReady can hand the value to a manager created after this call.
		this.authDelegateBundleId = authDelegateBundleId;

		if (iccManager != null) {
			// push the effect through to the IccManager
			iccManager.setAuthDelegateBundleId(authDelegateBundleId);
		}
	}

	@Override
	public boolean isUnlockedFor(String packageName) {
		// Waits only for the IccManager, because _sideChannel is created in the same step that
		// sets it.
		waitForIccManager();
		if (_sideChannel.canSendSideChannelData(packageName).isValid()) {
			return true;
		}
		return false;
	}

	@Override
	public synchronized void removeListener(IccStateListener listener) {
        // Before the manager is ready, listeners are kept in pendingListeners and moved to the
        // manager by onServiceReady.
        if (iccReady) {
            iccManager.removeStateListener(listener);
        }
        else {
            pendingListeners.remove(listener);
        }
	}

	@Override
	public synchronized void addListener(IccStateListener listener) {
        if (iccReady) {
            iccManager.addStateListener(listener);
        }
        else {
            pendingListeners.add(listener);
        }
	}

	@Override
	public IccManagerState getIccContainerState() {
		// Before readiness this returns the local state object, which onReceivedIntent updates and
		// whose changes pendingListeners are told about.
		if (iccReady) {
			return iccManager.getIccManagerState();
		} else {
			return managerState;
		}
	}

	// ------------------------------------------------------------------------
	// 							ICC MODEL API END
	// ------------------------------------------------------------------------

	@Override
    public synchronized void onIntentResponse(Intent intent, ComponentName component) 
	{
		GTLog.logWithTag(16, "axe", " onReceivedIntentResponse() IN\n");
			// Responses that arrive before the manager is ready are dropped rather than queued;
			// they are passed on with null flags.
			if (iccReady) {
				iccManager.processIncomingIntent(intent, null, component);
			}
		GTLog.logWithTag(16, "axe", " onReceivedIntentResponse() OUT\n");
	}

	public synchronized void shutDownIcc()
	{
		GTLog.logWithTag(16, "axe", " shutDownICC() IN\n");
		// Also clears the lock and any deferred intents, so a later drain starts from an empty
		// queue; iccManager must already be set.
		iccManager.shutdown();
		queueLocked = false;
		requestQueue.clear();
		GTLog.logWithTag(16, "axe", " shutDownICC() OUT\n");
	}

	public synchronized void processPendingRequests() 
	{
		GTLog.logWithTag(16, "axe", " processPendingRequests() IN\n");

		// Clears the lock before reading the state, so intents that arrive after this call are not
		// queued just because of an earlier busy signal.
		queueLocked = false;
		
		IccManagerState containerState = getIccContainerState();
		// States 2 and 3 leave the queue untouched; processRequestQueue drains it later.
		if(containerState.getState() != 2 && containerState.getState() != 3)
		{
			GTLog.logWithTag(16, "axe", "+ processPendingRequests() IccMan not procesing ICC so process queue immidiately\n");
			processIccRequestQueue();
		}
		else
		{
			GTLog.logWithTag(16, "axe", "+ processPendingRequests() IccMan still processing ICC so defer pending processing\n");
		}

		GTLog.logWithTag(16, "axe", "- processPendingRequests()\n");
		
		GTLog.logWithTag(16, "axe", " processPendingRequests() OUT\n");
	}
	
	@Override
	public synchronized void processRequestQueue() 
	{
		GTLog.logWithTag(16, "axe", "processQueue() Queue IN\n");
		// Drains without checking the lock or the manager state, unlike processPendingRequests.
		processIccRequestQueue();
		GTLog.logWithTag(16, "axe", "processQueue() Queue OUT\n");
	}

	public synchronized boolean isRequestQueueLocked()
	{
        GTLog.logWithTag(16, "axe", "isIccRequestQueueLocked() - queue locked = " + queueLocked + "\n");
		return queueLocked;
	}

	public synchronized boolean isRequestQueueEmpty()
	{
		GTLog.logWithTag(16, "axe", "isIccRequestQueueEmpty() IN\n");
    	int queueSize = requestQueue.size();
        GTLog.logWithTag(16, "axe", "isIccRequestQueueEmpty() Queue size =" + queueSize + "\n");
		GTLog.logWithTag(16, "axe", "isIccRequestQueueEmpty() OUT\n");
    	return queueSize == 0;
	}

	@Override
	public synchronized boolean onReceivedIntent(Intent intent, IccFlags containerState, ComponentName component)
	{
		GTLog.logWithTag(16, "axe", " onReceivedIntent() IN\n");

		// Substitutes empty flags so that the isBusy, getReady and getErrorCode checks below need
		// no null handling.
		if(containerState == null) {
            containerState = new IccFlags();
			GTLog.logWithTag(13, "axe", " onReceivedIntent() - containerState is null\n");
		}

		// Compares object identity only: an equal but separate Intent object counts as new.
		if(this.lastIntentHash == System.identityHashCode(intent)) {
			GTLog.logWithTag(16, "axe", " onReceivedIntent() - previously processed intent\n");
			GTLog.logWithTag(16, "axe", " onReceivedIntent() OUT 1\n");
			return true;
		}

        GTLog.logWithTag(16, "axe", " onReceivedIntent() - new intent\n");

		this.lastIntentHash = System.identityHashCode(intent);

        boolean queued = false;

		//get the component name if it exists and parse it.
		String componentName = component == null ? null : component.toString();

		String ccName;

		if(componentName == null)
		{
			ccName = intent.getExtras().getString("android.intent.extra.CC");

		}
		else
		{
			// Uses everything before the last slash of the component's string form, so a component
			// printed as "ComponentInfo{a.b/a.b.Main}" gives the key "ComponentInfo{a.b"; without
			// a component the CC extra is the key.
			ccName = componentName.substring(0, componentName.lastIndexOf("/"));
		}
		
        IccCommandType requestType = null;
        boolean serverPublicExists = false;
        if(IccIntentUtils.checkIccScheme(intent)) {
            requestType = IccIntentUtils.getCommandFromUri(intent.getData());
            if (requestType == IccCommandType.CON_REQ) {
                IccIntentInfo info = IccIntentUtils.parseReceivedIntent(intent, null);

                // A connection request counts as authorised only if the parsed annotations hold
                // Boolean true under "authorize"; a missing value or a failed parse counts as
                // false.
                Boolean u = info == null ? null : (Boolean) info.annotations.get("authorize");

                serverPublicExists = u != null && u;
            }
        }

        // Marks unauthorised connection requests and stream pushes, which escape the lock only
        // when the flags carry a nonzero error code.
        boolean forceQueue = requestType == IccCommandType.CON_REQ && !serverPublicExists || requestType == IccCommandType.STREAM_PUSH;

        //do not queue security related requests
        EnumSet<IccCommandType> securityRequests = EnumSet.of(
                IccCommandType.ACT_REQ,
                IccCommandType.CSR_REQ,
                IccCommandType.CSR_RESP,
                IccCommandType.REAUTH_REQ,
                IccCommandType.REAUTH_RESP);

		// Checked in order: security types are never queued by the lock, flagged requests with an
		// error bypass it, and busy flags both queue this intent and lock the queue for later
		// ones.
		boolean shouldQueue = queueLocked;

        if(securityRequests.contains(requestType)) {
            shouldQueue = false;
        }
        else if(forceQueue && IccManager.getErrorCode(containerState) != 0) {
            shouldQueue = false;
        }
        else if(containerState.isBusy()) {
            queueLocked = shouldQueue = true;
        }

        if (shouldQueue)
        {
        	GTLog.logWithTag(14, "axe", " onReceivedIntent() saving for later processing because of lock\n");

            if(!containerState.getReady()) {
				GTLog.logWithTag(13, "axe", " onReceivedIntent() Intent being queued but GD is not locked\n");
            }
			
        	QueuedIntent oldOne;
        	QueuedIntent incomingIntent = new QueuedIntent();
        	// Queues a copy carrying the ICC_Intent_Queued extra, so the caller's Intent object is
        	// not given the marker.
        	Intent clonedIntent = new Intent(intent);
        	clonedIntent.putExtra("ICC_Intent_Queued", true);
        	incomingIntent.intent = clonedIntent;
			incomingIntent.containerState = containerState;
			incomingIntent.component = component;


			// put replaces any earlier entry for this caller; the block below decides whether the
			// new entry stays or the earlier one is restored.
			oldOne = requestQueue.put(ccName, incomingIntent);
			GTLog.logWithTag(14, "axe", " New ICC Queue Size = " + requestQueue.size() + "\n");

        	// The return value is true only when the two requests are consolidated. Otherwise the
        	// older entry is put back in place of the new one.
        	if(oldOne != null)
        	{
        		GTLog.logWithTag(16, "axe", "onReceivedIntent() already saved\n");

        		Intent oldIntent = oldOne.intent;
            	//check whether we can consolidate the requests
        		IccCommandType oldType = IccIntentUtils.getCommandFromUri(oldIntent.getData());
        		boolean replaceEntry = false;

        		if(requestType == IccCommandType.CON_REQ && oldType == IccCommandType.CON_REQ) {
        			Intent newIntent = incomingIntent.intent;
                    IccIntentInfo oldInfo = IccIntentUtils.parseReceivedIntent(oldIntent, null);
                    IccIntentInfo newInfo = IccIntentUtils.parseReceivedIntent(newIntent, null);

                    // Merges only two authorised connection requests that match on target, command
                    // type and version and that both carry a non-null serverPublic annotation.
                    replaceEntry = oldInfo.targetAppId.equals(newInfo.targetAppId) &&
                            oldInfo.commandType.equals(newInfo.commandType) &&
                            oldInfo.version.equals(newInfo.version) &&
                            oldInfo.annotations.containsKey("serverPublic") &&
                            newInfo.annotations.containsKey("serverPublic") &&
                            oldInfo.annotations.containsKey("authorize") &&
                            newInfo.annotations.containsKey("authorize") &&
                            oldInfo.annotations.get("authorize").equals(Boolean.TRUE) &&
                            newInfo.annotations.get("authorize").equals(Boolean.TRUE) &&
                            (oldInfo.annotations.get("serverPublic") != null) &&
                            (newInfo.annotations.get("serverPublic")) != null;

        		}

        		boolean res = false;

        		if(replaceEntry) {
					// Removing before putting moves the merged entry to the end of the replay
					// order.
					oldOne = requestQueue.remove(ccName);

					if (oldOne == null) {
						GTLog.logWithTag(12, "axe", "onReceivedIntent() could not save as pre-exists\n");
					}
					else
					{
                        oldOne = requestQueue.put(ccName, incomingIntent);
                        if (oldOne == null) {
							GTLog.logWithTag(16, "axe", "onReceivedIntent() saved for later\n");
                            res = true;
                        }
						else
						{
							GTLog.logWithTag(12, "axe", "onReceivedIntent() could not save\n");
						}
					}
				}
				if(!replaceEntry) {
					// Putting the earlier entry back under an existing key keeps its place in the
					// order, so the new intent is dropped and queued stays false.
					requestQueue.put(ccName, oldOne);
				}
				queued = res;
            }
        	else
        	{
				queued = true;
            }
        }
        else if(!iccReady)
        {
			GTLog.logWithTag(16, "axe", " onReceivedIntent() saving for later processing\n");
        	QueuedIntent qq = new QueuedIntent();
        	qq.intent = intent;
        	qq.component = component;
        	qq.containerState = containerState;
            
        	requestQueue.put(ccName, qq);
			queued = true;
        }
        else
        {
			GTLog.logWithTag(16, "axe", " onReceivedIntent() processing right away\n");
			queued = false;
			iccManager.processIncomingIntent(intent, containerState, component);
        }

        if(queued) {
            // Chooses the state to report for a queued intent: 6 for FRONT, 7 for STREAM_PUSH, 8
            // or 9 for authorised or unauthorised connection requests, and 1 for any other type.
            int state = 1;
            if(requestType == IccCommandType.FRONT) {
                state = 6;
            }
            else if(requestType == IccCommandType.STREAM_PUSH) {
                state = 7;
            }
            else if(requestType == IccCommandType.CON_REQ) {
                state = serverPublicExists ? 8 : 9;
            }

            if (iccReady) {
                iccManager.setIccManagerState(state);
            }
            else {
                managerState.setState(state);
                // Notified directly because these listeners are not yet registered with a manager.
                for(IccStateListener listener : pendingListeners) {
                    listener.onStateChanged(managerState);
                }
            }
        }

        GTLog.logWithTag(16, "axe", " onReceivedIntent() OUT res=" + queued + "\n");
        return queued;
	}

	@Override
	public synchronized void onServiceReady(IccManager iccMan) 
	{
		GTLog.logWithTag(16, "axe", "serviceReady() IN\n");
		stateLock.lock();
		try {
			// Steps run in order: store the manager and pass it the controller, mark ready, create
			// the side channel before waiters that use it wake, then move the buffered listeners
			// and state.
			iccManager = iccMan;
			iccMan.setAuthDelegateBundleId(authDelegateBundleId);
			iccManager.attachController(this);
			iccReady = true;
			_sideChannel =  new SideChannelSignalling();
			managerReady.signalAll();
			iccManager.setSideChannel(_sideChannel);

			for (IccStateListener listener : pendingListeners) {
				iccManager.addStateListener(listener);
			}
            pendingListeners.clear();
			// Carries over the last locally reported state, then resets the local copy to 0.
			iccManager.setIccManagerState(managerState.getState());
			managerState.setState(0);

			if(authDelegationServer != null) {
				authDelegationServer.setIccManager(iccManager);
			}

			if(authDelegationClient != null) {
				authDelegationClient.dispatch(iccManager);
			}

			if(activationDelegationServer != null) {
				activationDelegationServer.setIccManager(iccManager);
			}

			if(activationDelegationClient != null) {
				activationDelegationClient.setIccManager(iccManager);
			}

			if(csrServer != null) {
				csrServer.setIccManager(iccManager);
			}

			if(csrClient != null) {
				csrClient.setIccManager(iccManager);
			}

			if(reauthClient != null) {
				reauthClient.setIccManager(iccManager);
			}

			if(reauthServer != null) {
				reauthServer.setIccManager(iccManager);
			}

			// Created last and only then signalled, so waitForInterDeviceManager callers see a
			// manager already initialised with this side channel.
			interDeviceManager = InterDeviceManager.getOrCreateInstance();
			iccMan.setInterDeviceIcc(interDeviceManager);
			interDeviceManager.initialize(iccManager, _sideChannel);
			interDeviceReady.signalAll();

			IccActivity.setController(IccControllerImpl.this);
			// With the lock set, queued intents stay in place until processPendingRequests or
			// processRequestQueue is called.
			if (!queueLocked) {
				processPendingRequests();
			} else {
				GTLog.logWithTag(16, "axe", " serviceReady() - queue is locked. size=" + requestQueue.size() + "\n");
			}
		} finally {
			stateLock.unlock();
		}
		GTLog.logWithTag(16, "axe", "serviceReady() OUT\n");
	}

	@Override
	public synchronized void queueIntent(Intent intent, ComponentName component) {

		GTLog.logWithTag(16, "axe", " onReceivedIntent() queing for later processing\n");

		//get the component name if it exists and parse it.
		String componentName = component == null ? null : component.toString();

		String ccName;

		if (componentName == null) {
			// Derives the key the same way as onReceivedIntent, so this entry replaces any intent
			// already queued for that caller.
			ccName = intent.getExtras().getString("android.intent.extra.CC");

		} else {
			ccName = componentName.substring(0, componentName.lastIndexOf("/"));
		}

		// No flags are stored, so the entry is replayed with null flags and without the marker
		// extra.
		QueuedIntent qq = new QueuedIntent();
		qq.intent = intent;
		qq.component = component;
		requestQueue.put(ccName, qq);
	}

}
