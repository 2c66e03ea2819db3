/*
 * Answers a pending reauth request once a result is known. findByToken fetches the responder
 * stored by ReauthRequestHandler and records the result and type codes on it. process then removes
 * the token from the registry and, for result code 1, generates an auth key. It compares the proxy
 * user ids with the request's, encrypts a JSON payload with the sender's derived key and sends it
 * as a REAUTH_RESP. process relies on findByToken having set the token and codes first.
 */
package com.solmetro.gd.reauth;

import android.util.Base64;

import com.solmetro.gd.icc.IccCommandType;
import com.solmetro.gd.icc.IccServiceException;
import com.solmetro.gd.icc.MutableInteger;
import com.solmetro.gd.ndkproxy.icc.AuthDelegationProvider;
import com.solmetro.gd.session.BaseCryptoSession;
import com.solmetro.gd.session.ServerPolicy;
import com.solmetro.gd.iccclient.IccTarget;
import com.solmetro.gd.util.GrowableByteBuffer;
import com.solmetro.gt.ndkproxy.icc.GTContainerCrypto;
import com.solmetro.gt.ndkproxy.icc.ContainerCryptoContext;
import com.solmetro.gt.ndkproxy.util.GTLog;

import java.net.HttpURLConnection;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Generates the auth key and builds the encrypted reauth response
 * for a pending reauth request.
 *
 */
public class ReauthResponder extends BaseCryptoSession {

	// The target of outboound reauth response
	private IccTarget authContext;
	/**
	 * Set by findByToken, not by the constructor.
	 */
	private String reAuthToken;
	/**
	 * A value of 1 makes process generate and include an auth key.
	 */
	private int resultCode;
	private int typeCode;
	// parsed attributes of the reauth request, used for the user match checks
	private ServerPolicy requestData;
	/**
	 * Taken from the target's component, and used as the address for the reply and for the
	 * container crypto lookup.
	 */
	private String sourceAddress;

	public ReauthResponder(ContainerCryptoContext crypto, Map<String, Object> annotations, ServerPolicy responseData, IccTarget ctx) {
		super(crypto, annotations);
		this.authContext = ctx;
		this.requestData = responseData;
		this.sourceAddress = ctx.getComponent();
	}

	/**
	 * Looks up the pending responder for the token and stores the result
	 * and type codes on it.
	 */
	public static ReauthResponder findByToken(String reAuthToken, int resultCode, int typeCode) {
		// Returns the registered instance itself, so the codes set here are the ones process later
		// reads.
		ReauthResponder entry = ReauthRegistry.getInstance().getSession(reAuthToken);
		if (entry != null) {
			entry.reAuthToken = reAuthToken;
			entry.resultCode = resultCode;
			entry.typeCode = typeCode;
			return entry;
		}
		return null;
	}

	public boolean process() throws IccServiceException {
		// Returns false without sending anything and without removing the token from the registry.
		if (crypto == null || crypto.getServerAuthListener() == null) {
			return false;
		}

		// Removal makes this the registry's last token, so a repeat request with it is still
		// dropped.
		ReauthRegistry.getInstance().removeSession(reAuthToken);
		
		String pkgName = authContext.getPackageName();
		GrowableByteBuffer byteBuffer = new GrowableByteBuffer(1024);
		// These defaults, 0 and -1, stay in place when no auth key is generated, and then feed the
		// user match checks.
		MutableInteger proxyEnterpriseUserId = new MutableInteger(0);
		MutableInteger proxyUserId = new MutableInteger(-1);
		StringBuilder addressBuilder = new StringBuilder();
		JSONObject obj = new JSONObject();

		String authKey = null;
		String error = null;


		if (resultCode == 1) {

			GTLog.logWithTag(16, "Reauth", "processReauthReq() generating AuthKey\n");


			AuthDelegationProvider authProxyListener = (AuthDelegationProvider) crypto.getServerAuthListener();

			// The listener fills the buffer with the key bytes, the two ids and the enrolment
			// address.
			boolean ret = authProxyListener.generateAuthKey(pkgName, byteBuffer, proxyEnterpriseUserId, proxyUserId, addressBuilder);
			if (!ret) {
				// On failure a 500 with authError is sent to the target and processing stops here.
				attributes.put("code", HttpURLConnection.HTTP_INTERNAL_ERROR);
				attributes.put("authError", Boolean.TRUE);
				crypto.sendResponseUsingV22(sourceAddress, attributes, IccCommandType.REAUTH_RESP, false, authContext);
				return true;
			}
			
			// Android's Base64.DEFAULT inserts line breaks, so the stored key string contains
			// newlines.
			byte[] encodedAuthKey = Base64.encode(byteBuffer.toByteArray(), Base64.DEFAULT);

			authKey = new String(encodedAuthKey);
			try {
				obj.put("authKey", authKey);
			} catch (JSONException e) {
				error = e.getMessage();
				GTLog.logWithTag(12, "Reauth", "processReauthReq(): JSON exception during AuthKey: " + error + "\n");
				// Only records code 500. The reply is still built and sent without authKey.
				attributes.put("code", HttpURLConnection.HTTP_INTERNAL_ERROR);
			}

		}

		//matchEU - proxyEnterpriseUserId == requestData.enterpriseUserNumber
		//matchU - proxyUserId == requesetData.enterpriseUserNUmber

		boolean enterpriseUserMatch = false;
		boolean strictEnterpriseUserMatch = false;
		// Both flags stay false when the request has no enterprise user number.
		if (requestData.enterpriseUserNumber != null) {
			Integer matchEU = proxyEnterpriseUserId.getValue();
			Integer matchU = proxyUserId.getValue();

			// Loose match: true if the proxy enterprise id or the proxy user id equals the
			// enterprise number, or if the enterprise id equals migratedFrom. Example: a user id
			// equal to the number with a differing enterprise id gives true here but false for the
			// strict check.
			enterpriseUserMatch = crypto.idsEqual(matchEU, requestData.enterpriseUserNumber) 
			|| crypto.idsEqual(matchU, requestData.enterpriseUserNumber)  
				|| crypto.idsEqual(matchEU, requestData.migratedFrom);

			strictEnterpriseUserMatch = crypto.idsEqual(matchEU, requestData.enterpriseUserNumber);

			GTLog.logWithTag(16, "Reauth", "processReauthReq() migration enterpriseUserMatch: " + enterpriseUserMatch + "\n");
			GTLog.logWithTag(16, "Reauth", "processReauthReq() migration strictEnterpriseUserMatch: " + strictEnterpriseUserMatch + "\n");
		}

		// This is the container that ReauthRequestHandler registered for the same address.
		GTContainerCrypto cryptoContainer = (GTContainerCrypto) crypto.getContainers().get(sourceAddress);

		byte[] publicKey = cryptoContainer.getPublicKey();

		byte[] derivedKey = cryptoContainer.getDerivedKey();

		byte[] securePackage = null;
		String jsonStr = null;

		// If authKey was added above, it travels in the same encrypted payload.
		try {
			obj.put("reAuthToken", reAuthToken);
			obj.put("reAuthResultCode", resultCode);
			obj.put("reAuthTypeCode", typeCode);
			jsonStr = obj.toString();
		} catch (JSONException e) {
			error = e.getMessage();
			GTLog.logWithTag(12, "Reauth", "processReauthReq(): JSON exception: " + error + "\n");
			attributes.put("code", HttpURLConnection.HTTP_INTERNAL_ERROR);
		}

		// Only the encrypted JSON carries the token and codes; the public key below travels in
		// clear alongside it.
		securePackage = cryptoContainer.encryptDataUsingDerivedKey(jsonStr.getBytes(), derivedKey);

		attributes.put("clientPublic", publicKey);
		attributes.put("securePackage", securePackage);
		attributes.put("authEnterpriseUserMatch", enterpriseUserMatch);
		// The same loose-match value is sent under two keys.
		attributes.put("enterpriseUserMatch", enterpriseUserMatch);
		attributes.put("strictEnterpriseUserMatch", strictEnterpriseUserMatch);
		// Stays empty when no auth key was generated.
		attributes.put("enrolAddress", addressBuilder.toString());

		crypto.sendResponseUsingV22(sourceAddress, attributes, IccCommandType.REAUTH_RESP, false, authContext);
		return true;
	}
}
