package com.solmetro.gd.icc2;


import com.solmetro.gd.activation.ActivationResponseListener;
import com.solmetro.gd.icc.ActivationDelegationClient;
import com.solmetro.gd.icc.GeneralIccException;
import com.solmetro.gd.icc.IccPayloadMarker;
import com.solmetro.gd.icc.IccServiceException;
import com.solmetro.gt.ndkproxy.icc.IccManager;
import com.solmetro.gt.ndkproxy.util.GTLog;

import java.util.LinkedList;

/**
 * Handles activation delegation client requests.
 * Such a request can be sent before an IccManager is available, so it is
 * queued until the IccManager instance is set (through the method
 * setIccManager).
 */
public final class ActivationDelegationClientImpl implements ActivationDelegationClient {

    /**
     * Stays null until setIccManager runs; while it is null, sendActivationRequest queues requests
     * instead of sending them.
     */
    private IccManager iccManager = null;
    /**
     * Set at most once by setListener. It reaches the manager in either call order: setListener
     * registers it if a manager exists, and setIccManager passes the current value to addResponse.
     */
    private IccPayloadMarker listener = null;
    /**
     * Holds requests in arrival order; setIccManager sends them head first and leaves the list
     * empty.
     */
    private LinkedList<QueuedActivationRequest> queuedRequests;

    /**
     * Snapshot of one deferred call's arguments, stored by position: deviceId holds
     * goodServiceAppName, userName holds srpId, password holds userId, domain holds userPassword
     * and token holds domain.
     */
    public final class QueuedActivationRequest {
        public String appId;
        public String deviceId;
        public String userName;
        public String password;
        public String domain;
        public String token;

        public QueuedActivationRequest(String appId,
                                       String deviceId,
                                       String userName,
                                       String password,
                                       String domain,
                                       String token) {
            this.appId = appId;
            this.deviceId = deviceId;
            this.userName = userName;
            this.password = password;
            this.domain = domain;
            this.token = token;
        }
    }

    public ActivationDelegationClientImpl() {
        GTLog.logWithTag(16, "zrc", "ActivationDelegationClientImpl() IN\n");
        queuedRequests = new LinkedList<QueuedActivationRequest>();
        GTLog.logWithTag(16, "zrc", "ActivationDelegationClientImpl() OUT\n");
    }

    /**
     * Sets up the iccManager instance and sends all queued
     * Activation Request messages through it.
     *
     * @param iccManager initialized iccManager instance
     */
    public synchronized void setIccManager(IccManager iccManager) {
        GTLog.logWithTag(16, "zrc", "setIccManager(" + iccManager + ") IN\n");
        this.iccManager = iccManager;
        try {
            // Registration comes before draining, so the listener is in place when the queued
            // requests go out. A registration failure is only logged, and the queue is still
            // drained.
            this.iccManager.addResponse(listener);
        } catch (GeneralIccException e) {
            GTLog.logWithTag(12, "zrc", " setIccManager() exception " + e.getMessage() + "\n");
        }

        // A failed send does not stop the loop, so one bad request never drops the ones behind it.
        while (!queuedRequests.isEmpty()) {
            QueuedActivationRequest q = queuedRequests.remove();
            GTLog.logWithTag(16, "zrc", " setIccManager() processing queued act req: " + q.appId + "\n");

            try {
                this.iccManager.sendActivationRequest(q.appId,
                        q.deviceId,
                        q.userName,
                        q.password,
                        q.domain,
                        q.token,
                        null,
                        null);
            } catch (IccServiceException e) {
                GTLog.logWithTag(12, "zrc", "setIccManager() Exception: " + e.getMessage() + "\n");

                // report the failed queued request to the listener
                if (listener != null) {
                    ((ActivationResponseListener) listener).reportError(0, null, null, null, q.appId, q.appId, false);
                }
            }
        }

        GTLog.logWithTag(16, "zrc", "setIccManager() OUT\n");
    }

    /**
     * Sets up a listener for activation responses.
     *
     * @param listener the one to be notified once a response is received.
     */
    public synchronized void setListener(IccPayloadMarker listener) throws GeneralIccException {
        GTLog.logWithTag(16, "zrc", "setListener(" + listener + ")\n");

        // A second call throws even when it passes the same listener, and the first listener is
        // kept.
        if (this.listener != null) {
            // the listener can only be set once
            throw new GeneralIccException();
        }
        this.listener = listener;
        // Without a manager the listener is registered later, when setIccManager runs.
        if (iccManager != null) {
            try {
                this.iccManager.addResponse(listener);
            } catch (GeneralIccException e) {
                GTLog.logWithTag(12, "zrc", "setListener setIccManager() exception " + e.getMessage() + "\n");
            }
        }
    }

    /**
     * Attempts to send an activation request.
     * If there is no IccManager yet, the request is queued (not thrown away).
     * Can be called multiple times.
     *
     * @param appId              target appId
     * @param goodServiceAppName name of the application providing the activation delegation service
     * @param srpId              request identifier
     * @param userId             user name of the user the request is for
     * @param userPassword       password of the user the request is for
     * @param domain             domain of the user the request is for
     *
     */
     public synchronized void sendActivationRequest(String appId, String goodServiceAppName, String srpId,
                                       String userId, String userPassword, String domain) throws IccServiceException {
        com.solmetro.gd.ndkproxy.GDLog.logIfEnabled(16, "sendActivationRequest( " + appId + " ) IN\n");

        if (iccManager != null) {
            GTLog.logWithTag(16, "zrc", " sendActivationRequest() processing right away\n");
             try {
          iccManager.sendActivationRequest(appId,
                    goodServiceAppName,
                    srpId,
                    userId,
                    userPassword,
                    domain,
                    null,
                    null);
            } catch (IccServiceException e) {
                GTLog.logWithTag(12, "zrc", " sendActivationRequest() GTServicesException:\n");
                com.solmetro.gd.diagnostics.ExceptionLogger.logException (e);
                // The request is not queued for a retry; the caller gets the same exception after
                // it is logged.
                throw e;
                
            }
        } else {
            GTLog.logWithTag(16, "zrc", " sendActivationRequest() saving for later processing\n");
            // The arguments are stored by position, so the queued fields do not match these
            // parameter names.
            queuedRequests.add(new QueuedActivationRequest(appId,
                    goodServiceAppName,
                    srpId,
                    userId,
                    userPassword,
                    domain));
        }

        GTLog.logWithTag(16, "zrc", "sendActivationRequest() OUT\n");
    }

}
