/*
 * Sends certificate signing requests through an IccManager and routes results to one token
 * listener. Requests made before a manager is set are wrapped in CsrRequest objects and queued.
 * setIccManager stores the manager, registers the listener with it, then sends the queued requests
 * in arrival order. The listener may come before or after the manager. All three public methods
 * lock the instance, so a request cannot slip in between the manager being set and the queue being
 * drained.
 */
package com.solmetro.gd.icc2;


import com.solmetro.gd.common.DeviceUtils;
import com.solmetro.gd.icc.GeneralIccException;
import com.solmetro.gd.icc.IccCsrClient;
import com.solmetro.gd.icc.IccServiceException;
import com.solmetro.gd.icc.IccTokenMarker;
import com.solmetro.gt.ndkproxy.icc.IccManager;
import com.solmetro.gt.ndkproxy.util.GTLog;

import java.util.LinkedList;

public class CertificateSigningRequestClient implements IccCsrClient
{
  private IccManager iccManager = null;
  
  private IccTokenMarker listener = null;
  
  /**
   * FIFO of requests waiting for a manager; only setIccManager removes entries.
   */
  private LinkedList<CsrRequest> pendingRequests;
  
  public CertificateSigningRequestClient()
  {
    GTLog.logWithTag(16, 
      "jvf", 
      "CertificateSigningRequestClientImpl IN\n");
    this.pendingRequests = new LinkedList();
    
    GTLog.logWithTag(16, 
      "jvf", 
      "CertificateSigningRequestClientImpl OUT\n");
  }
  
  public synchronized void sendCSRRequest(String subject, String subjAltName, String org, String OU, String localityName, String stateName, String emailAddr, String keyAlgorithm)
    throws IccServiceException
  {
    com.solmetro.gd.ndkproxy.GDLog.logIfEnabled(16,
      "sendCSRRequest( " + subject + " ) IN\n");
    //
    // If the iccManager is available, do the CSR request right away, otherwise
    // save the request on the pending queue
    //
    if (iccManager != null)
    {
      
      String logString = " sendCSRRequest() processing right away\n";
      GTLog.logWithTag(16, "jvf", logString);
      try
      {
        // The two trailing nulls match the queued path, so direct and deferred requests carry the
        // same arguments.
        iccManager.sendCsrRequest(subject, subjAltName, org, 
          OU, localityName, stateName, emailAddr, keyAlgorithm, null, 
          null);
      }
      catch (IccServiceException ex)
      {
         
        logString = " sendCSRRequest() GTServicesException:\n";
        GTLog.logWithTag(12, "jvf", logString);
        DeviceUtils.logException(ex);
        
        throw ex;
      }
    }
    else
    {
      
      String logString = " sendCSRRequest() saving for later processing\n";
      GTLog.logWithTag(16, "jvf", logString);
      // Arguments are stored by position: subjAltName goes into domain and keyAlgorithm into
      // keySize. setIccManager reads them back in the same order.
      CsrRequest thisRequest = new CsrRequest(subject, 
        subjAltName, org, OU, localityName, stateName, emailAddr, keyAlgorithm);
      
      pendingRequests.add(thisRequest);
    }
    String logString = "sendCSRRequest() OUT\n";
    GTLog.logWithTag(16, "jvf", logString);
  }
  
  public synchronized void setListener(IccTokenMarker tokenListener)
    throws GeneralIccException
  {
    String logString = "setListener(" + tokenListener + 
      ")\n";
    GTLog.logWithTag(16, "jvf", logString);
    // A second non-null listener throws, and the first one is kept.
    if (listener != null) {
      throw new GeneralIccException();
    }
    listener = tokenListener;
    if (iccManager == null) {
      return;
    }
    try
    {
      // A failure is only logged. The listener remains stored and is passed again on the next
      // setIccManager call.
      iccManager.setTokenMarkerListener(tokenListener);
    }
    catch (GeneralIccException ex) {
      GTLog.logWithTag(12, "jvf", "setListener setIccManager() exception " + ex.getMessage() + "\n");
    }
  }
  
  public synchronized void setIccManager(IccManager theIccManager)
  {
    String logString = "setIccManager(" + theIccManager + 
      ") IN\n";
    GTLog.logWithTag(16, "jvf", logString);
    iccManager = theIccManager;
    try
    {
      // Registration is attempted before the queued requests are sent. An exception here is
      // logged, and the drain still runs.
      iccManager.setTokenMarkerListener(listener);
    }
    catch (GeneralIccException ex)
    {
      logString = " setIccManager() exception " + ex.getMessage() + "\n";
      GTLog.logWithTag(12, "jvf", logString);
    }
    // Each queued request is removed before it is sent, so a failing one is not retried; the loop
    // continues with the next.
    while (!pendingRequests.isEmpty())
    {
      CsrRequest thisRequest = (CsrRequest)pendingRequests.remove();
      logString = " setIccManager() processing queued CSR req: " + thisRequest.subject + "\n";
      GTLog.logWithTag(16, "jvf", logString);
      try
      {
        iccManager.sendCsrRequest(thisRequest.subject, 
          thisRequest.domain, thisRequest.organization, thisRequest.organizationalUnit, 
          thisRequest.locality, thisRequest.state, thisRequest.email, 
          thisRequest.keySize, null, null);
      }
      catch (IccServiceException ex)
      {
        logString = "setIccManager() Exception: " + ex.getMessage() + "\n";
        GTLog.logWithTag(12, "jvf", logString);
        
        if (listener != null) {
          // Reports the failure with 0, null, the subject in both string positions, and false.
          // Without a listener, the failure is only logged.
          listener.onCsrResult(0,
                  null, thisRequest.subject, thisRequest.subject, false);
        }
      }
    }
    logString = "setIccManager() OUT\n";
    GTLog.logWithTag(16, "jvf", logString);
  }
  
  /**
   * Holds one deferred request's arguments until a manager is set. As a non-static inner class,
   * each instance also refers to the client that created it.
   */
  public final class CsrRequest  {
    public String subject;
    public String domain;
    public String organization;
    public String organizationalUnit;
    public String locality;
    public String state;
    public String email;
    public String keySize;
    
    public CsrRequest(String sub, String aDomain, String org, String orgunit, String loc, String aState, String mailBox, String aKeySize)
    {
      subject = sub;
      domain = aDomain;
      organization = org;
      organizationalUnit = orgunit;
      locality = loc;
      state = aState;
      email = mailBox;
      keySize = aKeySize;
    }
  }
}
