/*
 * Sends connect requests for auth-request strings through an IccManager, holding them in a FIFO
 * queue until a manager is available. dispatch stores the single callback and, when a manager
 * exists, asks it for pending requests with that callback. setIccManager stores the manager, does
 * the same lookup with the stored callback, then drains the queue in arrival order. Every method
 * that touches the queue or the manager is synchronized on the instance. A request is therefore
 * either sent directly or queued before the drain that will send it.
 */
package com.solmetro.gd.icc2;

import com.solmetro.gd.common.DeviceUtils;
import com.solmetro.gd.icc.GeneralIccException;
import com.solmetro.gd.icc.IccDispatcher;
import com.solmetro.gd.icc.IccCallback;
import com.solmetro.gd.icc.IccServiceException;
import com.solmetro.gt.ndkproxy.icc.IccManager;
import com.solmetro.gt.ndkproxy.util.GTLog;

import java.util.LinkedList;

public final class AuthDelegationClient implements IccDispatcher
{
  /**
   * Holds auth-request strings received before any manager was set; only setIccManager empties it.
   */
  private LinkedList<String> pendingRequests;
  private IccCallback listener;
  private IccManager iccManager;
 
  public AuthDelegationClient()
  {
    GTLog.logWithTag(16, 
      "bki", 
      "AuthDelegationClientImpl() IN\n");
    this.pendingRequests = new LinkedList();
    
    GTLog.logWithTag(16, 
      "bki", 
      "AuthDelegationClientImpl() OUT\n");
  }
  
  @Override
  public synchronized void dispatch(IccCallback iccListener)
    throws GeneralIccException
  {
    // Only one non-null callback is accepted. It is stored before getPendingRequests is called, so
    // if that call throws, the exception reaches the caller but the callback stays set and a retry
    // is rejected.
    if (listener != null) {
      throw new GeneralIccException();
    }
    listener = iccListener;
    if (iccManager == null) {
      return;
    }
    iccManager.getPendingRequests(iccListener);
  }
  
  @Override
  public synchronized void dispatchCommand(String authRequestInfo)
    throws IccServiceException
  {
    String logString = "sendAuthRequest( " + authRequestInfo + " ) IN\n";
    GTLog.logWithTag(16, "bki", logString);
    //
    // If the iccManager is available, do the auth request right away, otherwise
    // save the request on the pending queue
    //
    if (iccManager != null) {
     
      logString = " sendAuthRequest() processing right away\n";
      GTLog.logWithTag(16, "bki", logString);
      try
      {
        // The fixed flags and null arguments match the queued path, so a request is sent the same
        // way whether it goes now or later.
        iccManager.sendConnectRequest(authRequestInfo, false, true, 
          true, null, null);
      }
      catch (IccServiceException ex)
      {
         
        logString = " sendAuthRequest() GTServicesException:\n";
        GTLog.logWithTag(12, "bki", logString);
        DeviceUtils.logException(ex);
        
        throw ex;
      }
    }
    else
    {
      
      logString = " sendAuthRequest() saving for later processing\n";
      GTLog.logWithTag(16, "bki", logString);
      
      // Queued without any checks; the string is sent later exactly as given.
      this.pendingRequests.add(authRequestInfo);
    }
    logString = "sendAuthRequest() OUT\n";
    GTLog.logWithTag(16, "bki", logString);
  }
  
  public synchronized void setIccManager(IccManager theIccManager)
  {
    String logString = "setIccManager(" + 
      theIccManager + ") IN\n";
    GTLog.logWithTag(16, "bki", logString);
    iccManager = theIccManager;
    try
    {
      // Runs with the stored callback even if dispatch has not been called yet. A
      // GeneralIccException here is only logged, so the queue below is still drained.
      iccManager.getPendingRequests(listener);
    }
    catch (GeneralIccException ex)
    {
      logString = "setIccManager(" + theIccManager + ") exception" + ex.getMessage() + "\n";
      GTLog.logWithTag(12, "bki", logString);
    }
    // A failure does not stop the loop: each failing request is reported and the next one is
    // tried. For a queue [A, B] where A fails, A's failure goes to the callback and B is still
    // sent.
    while (!pendingRequests.isEmpty())
    {
      String authRequestInfo = (String)pendingRequests.remove();
      logString = " setIccManager() processing queued auth req: " + 
        authRequestInfo + "\n";
      GTLog.logWithTag(16, "bki", logString);
      try
      {
        iccManager.sendConnectRequest(authRequestInfo, false, true, 
          true, null, null);
      }
      catch (IccServiceException ex)
      {
        logString = "setIccManager() Exception: " + ex.getMessage() + "\n";
        GTLog.logWithTag(12, "bki", logString);
        
        if (listener != null) {
          // Reports the failure through onPayload with the request string, false, -1 and the
          // exception message. With no callback registered, the failed request is only logged.
          listener.onPayload(null, authRequestInfo, false, -1, 
            ex.getMessage());
        }
      }
    }
    logString = "setIccManager() OUT\n";
    GTLog.logWithTag(16, "bki", logString);
  }
}
