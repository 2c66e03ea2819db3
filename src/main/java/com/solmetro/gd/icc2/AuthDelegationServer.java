/*
 * Keeps one IccRequest listener registered as the request listener of an IccManager, whichever of
 * the two is set first. handle stores the listener and registers it if a manager exists.
 * setIccManager stores the manager and registers the stored listener, which may be null.
 */
package com.solmetro.gd.icc2;

import com.solmetro.gd.icc.GeneralIccException;
import com.solmetro.gd.icc.IccHandler;
import com.solmetro.gd.icc.IccRequest;
import com.solmetro.gt.ndkproxy.icc.IccManager;
import com.solmetro.gt.ndkproxy.util.GTLog;

public final class AuthDelegationServer implements IccHandler
{
  public IccRequest listener;
  
  private IccManager iccManager;
  
  public AuthDelegationServer()
  {
    GTLog.logWithTag(16, "yvj", "AuthDelegationServerImpl() IN\n");
    
    GTLog.logWithTag(16, "yvj", "AuthDelegationServerImpl() OUT\n");
  }
  
  @Override
  public synchronized void handle(IccRequest serviceListener)
    throws GeneralIccException
  {
    // A second non-null listener is rejected. The listener is stored before setRequestListener
    // runs, so if that call throws, the exception reaches the caller but the listener stays set.
    if (listener != null) {
      throw new GeneralIccException();
    }
    listener = serviceListener;
    if (iccManager == null) {
      return;
    }
    iccManager.setRequestListener(serviceListener);
  }
  
  public synchronized void setIccManager(IccManager theIccManager)
  {
    String logString = "setIccManager(" + theIccManager + 
      ") IN\n";
    GTLog.logWithTag(16, "yvj", logString);
    
    iccManager = theIccManager;
    try
    {
      // Registration errors are logged and swallowed, so replacing the manager never throws.
      iccManager.setRequestListener(listener);
    }
    catch (GeneralIccException ex)
    {
      logString = "setIccManager() exception " + ex.getMessage() + "\n";
      GTLog.logWithTag(12, "yvj", logString);
    }
    logString = "setIccManager() OUT\n";
    GTLog.logWithTag(16, "yvj", logString);
  }
}
