/*
 * Delivers reauthentication results by looking up a ReauthResponder from the response info and
 * having it process with the current IccManager. It also keeps one IccPolicyMarker registered as
 * the manager's reauth-server listener. setListener and setIccManager can come in either order,
 * and the listener is registered whenever a manager is present. sendReauthResult does not take the
 * instance lock.
 */
package com.solmetro.gd.icc2;

import com.solmetro.gd.common.DeviceUtils;
import com.solmetro.gd.icc.GeneralIccException;
import com.solmetro.gd.icc.IccPolicyMarker;
import com.solmetro.gd.icc.IccRouteMarker;
import com.solmetro.gd.icc.IccServiceException;
import com.solmetro.gd.reauth.ReauthResponder;
import com.solmetro.gt.ndkproxy.icc.IccManager;
import com.solmetro.gt.ndkproxy.util.GTLog;

import java.util.Objects;

public final class ReauthServer implements IccRouteMarker
{
  private IccManager iccManager;
  
  private IccPolicyMarker listener;
  
  public ReauthServer()
  {
    GTLog.logWithTag(16, 
      "gsn", 
      "ActivationDelegationServerImpl() IN\n");
    
    GTLog.logWithTag(16, 
      "gsn", 
      "ActivationDelegationServerImpl() OUT\n");
  }
  
  /**
   * Nothing is queued. If no responder matches, the call does nothing; otherwise the responder is
   * given the manager and processed.
   */
  public void sendReauthResult(String reauthRespInfo, int error, int authUserResponse)
    throws IccServiceException
  {
 
    String logString = " sendReauthResult() processing right away\n";
    GTLog.logWithTag(16, "gsn", logString);
    try
    {
      // The field is read once into a local, so the null check and setCrypto use the same
      // reference.
      IccManager manager = iccManager;
      // The lookup runs before the null check, so it happens even when no manager is set. The
      // NullPointerException from requireNonNull is not an IccServiceException, so it bypasses the
      // catch below and reaches the caller without being logged.
      ReauthResponder responder = ReauthResponder.findByToken(reauthRespInfo, error, authUserResponse);
      // fails when no ICC manager has been set yet
      Objects.requireNonNull(manager);
      if (responder != null) {
        responder.setCrypto(manager);
        responder.process();
      }
    }
    catch (IccServiceException ex)
    {
       
      logString = " sendReauthResult() GTServicesException:\n";
      GTLog.logWithTag(12, "gsn", logString);
      DeviceUtils.logException(ex);
      
      throw ex;
    }
  }
  
  public synchronized void setListener(IccPolicyMarker iccListener)
    throws GeneralIccException
  {
    // Only one non-null listener is accepted; later calls throw.
    if (listener != null) {
      throw new GeneralIccException();
    }
    listener = iccListener;
    if (iccManager == null) {
      return;
    }
    try
    {
      iccManager.setReauthServerListener(iccListener);
    }
    catch (GeneralIccException ex)
    {
      String logString = "setListener setIccManager() exception " + 
        ex.getMessage() + "\n";
      GTLog.logWithTag(12, "gsn", logString);
    }
  }
  
  public synchronized void setIccManager(IccManager theIccManager)
  {
    String logString = "setIccManager(" + theIccManager + 
      ") IN\n";
    GTLog.logWithTag(16, "gsn", logString);
    
    iccManager = theIccManager;
    try
    {
      // Each new manager receives the stored listener, which is null if none has been set yet. A
      // GeneralIccException is logged, not thrown.
      iccManager.setReauthServerListener(listener);
    }
    catch (GeneralIccException ex)
    {
      logString = "setIccManager() exception " + ex.getMessage() + "\n";
      GTLog.logWithTag(12, "gsn", logString);
    }
    logString = "setIccManager() OUT\n";
    GTLog.logWithTag(16, "gsn", logString);
  }
}
