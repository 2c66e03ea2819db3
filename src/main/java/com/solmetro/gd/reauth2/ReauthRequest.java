/*
 * Builds a reauthentication request for another app and sends it. The constructor packs the token,
 * title, message, time window, grace period and the enforce and password flags into the inherited
 * attributes map. sendReauthRequest then checks that the key store allows side-channel data for
 * the target app and hands that map to the crypto manager as a REAUTH_REQ command.
 */
package com.solmetro.gd.reauth2;

import com.solmetro.gd.icc.IccCommandType;
import com.solmetro.gd.icc.IccServiceException;
import com.solmetro.gd.session.BaseCryptoSession;
import com.solmetro.gt.ndkproxy.util.GTLog;

import java.util.HashMap;

public class ReauthRequest extends BaseCryptoSession {
  private String appId;

  public ReauthRequest(String appIdLocal, String dataLocal, String titleLocal, String messageLocal, long startTimeLocal, long endTimeLocal, int gracePeriodLocal, boolean enforcedLocal, boolean requirePasswordLocal) {
    GTLog.logWithTag(16, "Reauth", "ReauthRequestToSend( " + appIdLocal + " )\n");
    this.appId = appIdLocal;
    // Replaces the attributes map from the superclass with a new one; the long, int and boolean
    // arguments are autoboxed into Long, Integer and Boolean values.
    attributes = new HashMap<String, Object>(7);

    attributes.put("reAuthToken", dataLocal);
    attributes.put("reAuthTitle", titleLocal);
    attributes.put("reAuthMessage", messageLocal);
    attributes.put("reAuthStartTime", startTimeLocal);
    attributes.put("reAuthEndTime", endTimeLocal);
    attributes.put("reAuthGracePeriod", gracePeriodLocal);
    attributes.put("reAuthEnforced", enforcedLocal);
    attributes.put("reAuthRequirePassword", requirePasswordLocal);
  }

  public boolean sendReauthRequest() throws IccServiceException {
    // A rejected app is reported as SERVICES_APP_NOT_FOUND, and the request is not sent to it.
    if (!this.keyStore.canSendSideChannelData(this.appId).isValid()) {
      String msg = "IccManager::sendReauthReq: app is not installed: " + this.appId + "\n";
      GTLog.logWithTag(12, "Reauth", "sendReauthReq( " + this.appId + " ) OUT: " + msg + "\n");
      IccServiceException.ServiceErrorCode svErrorCode = IccServiceException.ServiceErrorCode.SERVICES_APP_NOT_FOUND;
      throw new IccServiceException(svErrorCode, 0, msg);
    }
    this.crypto.sendRequestUsingV22(this.appId, false, true, true, this.attributes, IccCommandType.REAUTH_REQ, null, true, null);
    return true;
  }

  public String getAppId() {
    return this.appId;
  }
}
