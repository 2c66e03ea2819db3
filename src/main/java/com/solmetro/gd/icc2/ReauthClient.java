/*
 * Sends reauthentication requests through an IccManager, queuing them as ReauthRequest objects
 * while no manager is set. Each request is built up front. When a manager is present, the request
 * is given the manager through setCrypto and sent. Otherwise it waits in a FIFO queue until
 * setIccManager drains it. One IccStoreMarker listener is registered with the manager whenever
 * both exist, in whichever order they arrive. Every state change happens under the instance lock.
 */
package com.solmetro.gd.icc2;

import com.solmetro.gd.common.DeviceUtils;
import com.solmetro.gd.icc.GeneralIccException;
import com.solmetro.gd.icc.IccServiceException;
import com.solmetro.gd.icc.IccSessionMarker;
import com.solmetro.gd.icc.IccStoreMarker;
import com.solmetro.gd.reauth2.ReauthRequest;
import com.solmetro.gt.ndkproxy.icc.IccManager;
import com.solmetro.gt.ndkproxy.util.GTLog;

import java.util.LinkedList;

public final class ReauthClient implements IccSessionMarker
{
  private IccManager iccManager = null;
  
  private IccStoreMarker reauthActionListener = null;
  
  /**
   * Requests built before any manager existed; setIccManager drains them in order.
   */
  private LinkedList<ReauthRequest> pendingRequests;
  
  public ReauthClient()
  {
    GTLog.logWithTag(16, 
      "pltut", 
      "ReauthClientImpl() IN\n");
    
    this.pendingRequests = new LinkedList();
    
    GTLog.logWithTag(16, 
      "pltut", 
      "ReauthClientImpl() OUT\n");
  }
  
  public synchronized void sendReauthRequest(String appName, String authToken, String nonceA, String nonceB, long timeoutIms, long accessExpiry, int attemptsRemaining, boolean isDigestAuthNeeded, boolean bypassUab)
    throws IccServiceException
  {
    String logString = "sendReauthRequest( " + appName + 
      " ) IN\n";
    GTLog.logWithTag(16, "pltut", logString);
    
    //
    // If the iccManager is available, do the reauth request right away, otherwise
    // save the request on the pending queue
    //
    ReauthRequest request = new ReauthRequest(appName, 
      authToken, nonceA, nonceB, timeoutIms, accessExpiry, attemptsRemaining, 
      isDigestAuthNeeded, bypassUab);
    // The request is created before the branch, so the direct and queued paths send the same
    // object. setCrypto is called before sendReauthRequest on both paths.
    if (iccManager != null)
    {
     
      logString = " sendReauthRequest() processing right away\n";
      GTLog.logWithTag(16, "pltut", logString);
      try
      {
        request.setCrypto(iccManager);
        request.sendReauthRequest();
      }
      catch (IccServiceException ex)
      {
         
        logString = " sendReauthRequest() GTServicesException:\n";
        GTLog.logWithTag(12, "pltut", logString);
        DeviceUtils.logException(ex);
        
        // Rethrown after logging, so the caller sees the failure; nothing is queued for a retry.
        throw ex;
      }
    }
    else
    {
      
      logString = " sendReauthRequest() saving for later processing\n";
      GTLog.logWithTag(16, "pltut", logString);
      
      pendingRequests.add(request);
    }
    logString = "sendReauthRequest() OUT\n";
    GTLog.logWithTag(16, "pltut", logString);
  }
  
  public synchronized void setListener(IccStoreMarker reauthListener)
    throws GeneralIccException
  {
    String logString = "setListener(" + reauthListener + 
      ")\n";
    GTLog.logWithTag(16, "pltut", logString);
    // A second non-null listener throws, and the first one stays.
    if (reauthActionListener != null) {
      throw new GeneralIccException();
    }
    reauthActionListener = reauthListener;
    if (iccManager == null) {
      return;
    }
    try
    {
      // A failure is logged only. The stored listener is passed again by the next setIccManager.
      iccManager.setReauthClientListener(reauthListener);
    }
    catch (GeneralIccException ex) {
      GTLog.logWithTag(12, "pltut", "setListener setIccManager() exception " + ex.getMessage() + "\n");
    }
  }
  
  public void setIccManager(IccManager theIccManager)
  {
    // This block locks on this, the same lock the synchronized methods take. sendReauthRequest
    // therefore cannot queue a request while the queue is being drained.
    synchronized (this)
    {
      String logString = "setIccManager(" + theIccManager + 
        ") IN\n";
      GTLog.logWithTag(16, "pltut", logString);
      
      iccManager = theIccManager;
      try
      {
        // Listener registration comes before the drain, and a failure here does not stop it.
        iccManager.setReauthClientListener(reauthActionListener);
      }
      catch (GeneralIccException ex)
      {
        logString = " setIccManager() exception " + ex.getMessage() + "\n";
        GTLog.logWithTag(12, "pltut", logString);
      }
      // Each request is removed before it is sent, so a failure drops it rather than retrying it;
      // the loop moves on to the next one.
      while (!pendingRequests.isEmpty())
      {
        ReauthRequest request = 
          (ReauthRequest)pendingRequests.remove();
        logString = " setIccManager() processing queued reauth req: " + 
          request.getAppId() + "\n";
        GTLog.logWithTag(16, "pltut", logString);
        try
        {
          request.setCrypto(iccManager);
          request.sendReauthRequest();
        }
        catch (IccServiceException ex)
        {
          logString = "setIccManager() Exception: " + ex.getMessage() + "\n";
          GTLog.logWithTag(12, "pltut", logString);
          
          if (reauthActionListener != null) {
            // The failure report carries fixed values rather than the request's app id or the
            // exception. With no listener, the failure is only logged.
            reauthActionListener.onReauthResult("", 
              500, 
              0);
          }
        }
      }
      logString = "setIccManager() OUT\n";
      GTLog.logWithTag(16, "pltut", logString);
    }
  }
}
