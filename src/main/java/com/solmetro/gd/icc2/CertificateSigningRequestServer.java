/*
 * Sends CSR responses through an IccManager and keeps one IccAuthorizer registered with it.
 * setListener and setIccManager may be called in either order. Each stores its value and registers
 * the authorizer when a manager is present, and setIccManager passes a null authorizer if none is
 * stored yet. Only the two setters lock the instance.
 */
package com.solmetro.gd.icc2;

import com.solmetro.gd.common.DeviceUtils;
import com.solmetro.gd.icc.GeneralIccException;
import com.solmetro.gd.icc.IccAuthMarker;
import com.solmetro.gd.icc.IccAuthorizer;
import com.solmetro.gd.icc.IccServiceException;
import com.solmetro.gt.ndkproxy.icc.IccManager;
import com.solmetro.gt.ndkproxy.util.GTLog;

public class CertificateSigningRequestServer implements IccAuthMarker
{
  private IccManager iccManager;
  
  private IccAuthorizer listener;
  
  public CertificateSigningRequestServer()
  {
    GTLog.logWithTag(16, 
      "qdu", 
      "CertificateSigningRequestServerImpl() IN\n");
    
    GTLog.logWithTag(16, 
      "qdu", 
      "CertificateSigningRequestServerImpl() OUT\n");
  }
  
  /**
   * Sends the response straight away with its three arguments; there is no queue, so a manager
   * must be set first. An IccServiceException is logged and rethrown.
   */
  public void sendCSRResponse(String csrRespInfo, int result, String csrPEMcertstring)
    throws IccServiceException
  {
    String logString = " sendCSRResponse() processing right away\n";
    GTLog.logWithTag(16, "qdu", logString);
    try
    {
      iccManager.sendCsrResponse(csrRespInfo, result, csrPEMcertstring);
    }
    catch (IccServiceException ex)
    {
       
      logString = " sendCSRResponse() GTServicesException:\n";
      GTLog.logWithTag(12, "qdu", logString);
      DeviceUtils.logException(ex);
      
      throw ex;
    }
  }
  
  public synchronized void setListener(IccAuthorizer iccListener)
    throws GeneralIccException
  {
    // One non-null authorizer is accepted; a repeat call throws GeneralIccException.
    if (listener != null) {
      throw new GeneralIccException();
    }
    listener = iccListener;
    if (iccManager == null) {
      return;
    }
    try
    {
      // A failure here is logged rather than thrown. The stored authorizer is passed again by the
      // next setIccManager.
      iccManager.setAuthorizer(iccListener);
    }
    catch (GeneralIccException ex) {
      GTLog.logWithTag(12, "qdu", "setListener setIccManager() exception " + ex.getMessage() + "\n");
    }
  }
  
  public synchronized void setIccManager(IccManager theIccManager)
  {
    String logString = "setIccManager(" + theIccManager + 
      ") IN\n";
    GTLog.logWithTag(16, "qdu", logString);
    
    iccManager = theIccManager;
    try
    {
      // Swallowing the GeneralIccException keeps setIccManager free of checked exceptions. Every
      // new manager receives the stored authorizer.
      iccManager.setAuthorizer(listener);
    }
    catch (GeneralIccException ex)
    {
      logString = "setIccManager() exception " + ex.getMessage() + "\n";
      GTLog.logWithTag(12, "qdu", logString);
    }
    logString = "setIccManager() OUT\n";
    GTLog.logWithTag(16, "qdu", logString);
  }
}
