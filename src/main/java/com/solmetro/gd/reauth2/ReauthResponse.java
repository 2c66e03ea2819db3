/*
 * Decodes a reauthentication reply and reports the outcome to the reauth listener and the
 * auth-delegation listener. processReauthResponse reads the reply attributes first, and returns
 * without reporting anything if no reauth listener is set. A reply error code ends processing with
 * that code. Otherwise the app's DH container takes the remote public key and decrypts the secure
 * package, and the resulting JSON gives the token, the result and type codes, and an optional auth
 * key. A decoded auth key goes to the delegation listener and its connection is removed before the
 * final reauth result is reported.
 */
package com.solmetro.gd.reauth2;

import android.util.Base64;

import com.solmetro.gd.authentication.ndkproxy.icc.ReauthProvider;
import com.solmetro.gd.icc.IccIntentUtils;
import com.solmetro.gd.icc.IccVersion;
import com.solmetro.gd.session.BaseCryptoSession;
import com.solmetro.gd.iccclient.TypeCasts;
import com.solmetro.gt.ndkproxy.icc.GTContainerCrypto;
import com.solmetro.gt.ndkproxy.icc.IccCryptoManager;
import com.solmetro.gt.ndkproxy.icc.IccMessages;
import com.solmetro.gt.ndkproxy.util.GTLog;

import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONObject;

public class ReauthResponse extends BaseCryptoSession {

  private String appId;

  /**
   * The superclass stores the crypto manager and the reply attributes; appId selects the container
   * crypto that decrypts the reply.
   */
  public ReauthResponse(IccCryptoManager cryptoLocal, String appIdLocal, Map<String, Object> attrLocal) {
    super(cryptoLocal, attrLocal);
    appId = appIdLocal;
  }

  public void processReauthResponse(String requestingAppId, IccVersion iccVersion) {
    boolean authErrorGiven = false;
    Integer CODE = null;
    Boolean AUTH_ERROR = null;
    String MESSAGE = null;
    byte[] rawClientPublic = null;
    byte[] securePackage = null;

    // Attribute order does not matter, and keys not listed here are ignored.
    for (Entry<String, Object> entry : attributes.entrySet()) {
      String attrName = entry.getKey();
      Object attrValue = entry.getValue();

      if ("code".equals(attrName)) {
        CODE = TypeCasts.asInteger(attrValue);
      } else if ("message".equals(attrName)) {
        MESSAGE =  TypeCasts.asString(attrValue);
      } else if ("authError".equals(attrName)) {
        AUTH_ERROR = TypeCasts.asBoolean(attrValue);
      } else if ("clientPublic".equals(attrName)) {
        rawClientPublic = TypeCasts.asByteArray(attrValue);
      } else if ("enterpriseUserMatch".equals(attrName)) {
          TypeCasts.asBoolean(attrValue);
      } else if ("strictEnterpriseUserMatch".equals(attrName)) {
          TypeCasts.asBoolean(attrValue);
      } else if ("authEnterpriseUserMatch".equals(attrName)) {
          TypeCasts.asBoolean(attrValue);
      } else if ("securePackage".equals(attrName)) {
        securePackage = TypeCasts.asByteArray(attrValue);
      }
    }

    // With no reauth listener nothing can be reported, so the reply is dropped before any
    // decryption work.
    if (crypto.getReauthClientListener() == null) {
      return;
    }

    // A code means the peer reported failure: the listener gets an empty token, that code and kind
    // 0, so code 3 produces onReauthResult("", 3, 0).
    if (CODE != null) {
      GTLog.logWithTag(12, "Reauth", "processReauthResp() - " + appId + " failed with code:" + CODE);
      ((ReauthProvider) crypto.getReauthClientListener()).onReauthResult("", CODE, 0);

      if (AUTH_ERROR != null && AUTH_ERROR.booleanValue()) {
        authErrorGiven = true;
      }

      // The delegation listener hears of the failure only when authError is explicitly true.
      if (authErrorGiven && crypto.getClientAuthDelegationListener() != null) {
        crypto.getClientAuthDelegationListener().onAuthDelegationResult(null, appId, false, CODE, MESSAGE);
      }
      return;
    }

    // Each local failure from here on reports the same result code 8 with an empty token.
    GTContainerCrypto clientCrypto = containerCryptos.get(appId);
    if (clientCrypto == null) {
      GTLog.logWithTag(12, "Reauth", "processReauthResp() - no DH container\n");
      ((ReauthProvider) crypto.getReauthClientListener()).onReauthResult("", 8, 0);
      return;
    }

    // Decryption runs only after the remote public key is accepted; a rejected key ends with code
    // 8.
    if (!IccMessages.setRemotePublicDHKey(clientCrypto, rawClientPublic)) {
      ((ReauthProvider) crypto.getReauthClientListener()).onReauthResult("", 8, 0);
      return;
    }

    byte[] debusefuscatorData = clientCrypto.decryptDataUsingDerivedKey(securePackage, clientCrypto.getDerivedKey());

    String reAuthToken = "";
    int reAuthResult = 8;
    int reAuthKind = 0;
    // All three fields are required; a missing field, bad JSON or null decrypted data is caught
    // and reports code 8.
    try {
      String realData = new String(debusefuscatorData);
      JSONObject jsonObject = new JSONObject(realData);

      reAuthToken = jsonObject.getString("reAuthToken");
      reAuthResult = jsonObject.getInt("reAuthResultCode");
      reAuthKind = jsonObject.getInt("reAuthTypeCode");

    } catch (Exception e) {
      GTLog.logWithTag(12, "Reauth", "extractReauthData(): exception extracting reauth data: " + e.getMessage() + "\n");
      ((ReauthProvider) crypto.getReauthClientListener()).onReauthResult("", 8, 0);
      return;
    }

    // The auth key is parsed on its own, so a reply without authKey still reports the token,
    // result and kind already extracted.
    byte[] newAuthKey = null;
    try {
      String realData = new String(debusefuscatorData);
      JSONObject jsonObject = new JSONObject(realData);
      newAuthKey = Base64.decode(jsonObject.getString("authKey").getBytes(), Base64.DEFAULT);
    } catch (Exception e) {
      GTLog.logWithTag(12, "Reauth", "extractReauthData(): exception extracting auth key: " + e.getMessage() + "\n");
      ((ReauthProvider) crypto.getReauthClientListener()).onReauthResult(reAuthToken, reAuthResult, reAuthKind);
      return;
    }

    if (newAuthKey != null) {
      GTLog.logWithTag(16, "Reauth", "processReauthResp(): Extracted auth key successfully\n");

      // Above version 1 the app id must contain the service name, or substring throws;
      // "com.example.app.com.solmetro.gd.service.GDIccService" becomes "com.example.app" once the
      // separator is dropped too.
      if (IccIntentUtils.isAboveV1(iccVersion)) {
        // the replying app id is the part before the service name
        String replyingAppName = appId;
        replyingAppName = replyingAppName.substring(0, replyingAppName.indexOf("com.solmetro.gd.service.GDIccService") - 1);
        // A null or different requester credits the key to the replying app; a matching requester
        // yields the same name either way.
        if (requestingAppId == null || !requestingAppId.equals(replyingAppName)) {
          crypto.getClientAuthDelegationListener().onAuthDelegationResult(newAuthKey, replyingAppName, true, 0, null);
          IccCryptoManager.removeConnection(replyingAppName);
        } else {
          crypto.getClientAuthDelegationListener().onAuthDelegationResult(newAuthKey, requestingAppId, true, 0, null);
          IccCryptoManager.removeConnection(requestingAppId);
        }
      } else {
        crypto.getClientAuthDelegationListener().onAuthDelegationResult(newAuthKey, appId, true, 0, null);
        IccCryptoManager.removeConnection(appId);
      }
    }
    // The final report uses the values from the first parse, whether or not an auth key was
    // delivered above.
    if (reAuthToken != null) {
      GTLog.logWithTag(16, "Reauth", "processReauthResp(): Extracted data successfully\n");
      ((ReauthProvider) crypto.getReauthClientListener()).onReauthResult(reAuthToken, reAuthResult, reAuthKind);
    } else {
      ((ReauthProvider) crypto.getReauthClientListener()).onReauthResult("", 8, 0);
    }
  }
}
