/*
 * Passes activation responses to an IccManager and keeps one activation-server listener registered
 * with it. The listener and the manager can arrive in either order. setListener stores the
 * listener and registers it only if a manager already exists. setIccManager stores the manager and
 * registers whatever listener is held, which may still be null. Both setters lock the instance;
 * sendActivationResponse does not.
 */
package com.solmetro.gd.icc2;

import com.solmetro.gd.common.DeviceUtils;
import com.solmetro.gd.icc.GeneralIccException;
import com.solmetro.gd.icc.IccAuthServerListener;
import com.solmetro.gd.icc.IccSecurityMarker;
import com.solmetro.gd.icc.IccServiceException;
import com.solmetro.gt.ndkproxy.icc.IccManager;
import com.solmetro.gt.ndkproxy.util.GTLog;

public final class ActivationDelegationServer implements IccSecurityMarker
{
  private IccManager iccManager;
  
  private IccAuthServerListener listener;
  
  public ActivationDelegationServer()
  {
    GTLog.logWithTag(16, 
      "ssc", 
      "ActivationDelegationServerImpl() IN\n");
    
    GTLog.logWithTag(16, 
      "ssc", 
      "ActivationDelegationServerImpl() OUT\n");
  }
  
  /**
   * Forwards all five arguments unchanged in one call. There is no queue here, so a manager must
   * already have been set. An IccServiceException is logged with its details and rethrown to the
   * caller.
   */
  public void sendActivationResponse(String actRespInfo, int error, String activationToken, String devToken, String description)
    throws IccServiceException
  {
    String logString = " sendActivationResponse() processing right away\n";
    GTLog.logWithTag(16, "ssc", logString);
    try
    {
      
      iccManager.sendActResponse(actRespInfo, error, 
        activationToken, devToken, description);
    }
    catch (IccServiceException ex)
    {
       
      logString = " sendActivationResponse() GTServicesException:\n";
      GTLog.logWithTag(12, "ssc", logString);
      DeviceUtils.logException(ex);
      
      throw ex;
    }
  }
  
  public synchronized void setListener(IccAuthServerListener iccListener)
    throws GeneralIccException
  {
    // Only one non-null listener is accepted and a second call throws. A call made after passing
    // null is still allowed, because the field stays null.
    if (listener != null) {
      throw new GeneralIccException();
    }
    listener = iccListener;
    if (iccManager == null) {
      return;
    }
    try
    {
      iccManager.setActivationServerListener(iccListener);
    }
    catch (GeneralIccException ex) {
      // A registration failure is logged, not thrown. The listener stays stored and is passed
      // again on the next setIccManager call.
      GTLog.logWithTag(12, "ssc", "setListener setIccManager() exception " + ex.getMessage() + "\n");
    }
  }
  
  public synchronized void setIccManager(IccManager theIccManager)
  {
    String logString = "setIccManager(" + theIccManager + 
      ") IN\n";
    GTLog.logWithTag(16, "ssc", logString);
    
    iccManager = theIccManager;
    try
    {
      // Each new manager receives the stored listener, so replacing the manager re-registers it.
      // The GeneralIccException is swallowed, so this method never throws it.
      iccManager.setActivationServerListener(listener);
    }
    catch (GeneralIccException ex)
    {
      logString = "setIccManager() exception " + ex.getMessage() + "\n";
      GTLog.logWithTag(12, "ssc", logString);
    }
    logString = "setIccManager() OUT\n";
    GTLog.logWithTag(16, "ssc", logString);
  }
}
