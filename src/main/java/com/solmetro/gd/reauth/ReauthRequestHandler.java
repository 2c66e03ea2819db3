/*
 * Validates an incoming reauth request and hands it on. handleRequest parses the attributes into a
 * ServerPolicy and rejects requests that come from the current auth delegate's package or that
 * lack a server public key. It then installs a fresh container crypto for the sender, stores a
 * ReauthResponder in ReauthRegistry under the request's token and notifies the reauth listener.
 * The stored responder is later found by token to finish the exchange, using the keys of the
 * container registered here.
 */
package com.solmetro.gd.reauth;

import com.solmetro.gd.authentication.ndkproxy.icc.ReauthProvider;
import com.solmetro.gd.icc.IccCommandType;
import com.solmetro.gd.icc.IccServiceException;
import com.solmetro.gd.icc.IccVersion;
import com.solmetro.gd.session.BaseCryptoSession;
import com.solmetro.gd.session.ServerPolicy;
import com.solmetro.gd.iccclient.IccTarget;
import com.solmetro.gt.ndkproxy.icc.GTContainerCrypto;
import com.solmetro.gt.ndkproxy.icc.IccManager;
import com.solmetro.gt.ndkproxy.icc.IccSession;
import com.solmetro.gt.ndkproxy.icc.IccSessionRegistrar;
import com.solmetro.gt.ndkproxy.util.GTLog;

import java.net.HttpURLConnection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Handles an incoming reauth request: validates it, stores a responder
 * session for its token and passes the request to the reauth listener.
 *
 */
public class ReauthRequestHandler extends BaseCryptoSession {

	public ReauthRequestHandler(IccManager crypto, Map<String, Object> attributes) {
		super(crypto, attributes);
	}

	/**
	 * Validates reauth request data and assembles reauth responder instance
	 * for processing data entry response
	 * @return always true
	 */
	public boolean handleRequest(String sourceAddress, String pkgname, String icId,
			IccVersion icVersion, String currentAuthDelegate) {

		String error = null;
		HashMap<String, Object> attribs;
		byte[] serverPublic;
		String reAuthToken;

		GTLog.logWithTag(16, "Reauth", "processReauthReq(" + attributes + ") IN (((((((((((((((((((((\n");
		GTLog.logWithTag(16, "Reauth", "processReauthReq() annotations.size()=" + attributes.size() + "\n");
		GTLog.logWithTag(16, "Reauth", "processReauthReq() annotations.toString()=" + attributes.toString() + "\n");

		// All later checks read the parsed request fields from this object rather than from the
		// raw attributes map.
		ServerPolicy responseData = new ServerPolicy(attributes);

		// Starts empty and becomes the responder's attributes map, which ReauthResponder.process
		// fills with the reply fields.
		attribs = new HashMap<String, Object>(4);

		// currentAuthDelegate == null means no AuthDelegate is running
		GTLog.logWithTag(16, "Reauth", "processReauthReq: in auth delegation check\n");
		// A request sent by the package that is itself acting as auth delegate is refused with 500
		// and the authError flag. A null delegate skips this check.
		if (currentAuthDelegate != null && currentAuthDelegate.startsWith(pkgname)) {
			error = "processReauthReq: current AuthDelegate set to " + currentAuthDelegate + " reauthReq sent from" + pkgname + "\n";
			GTLog.logWithTag(12, "Reauth", error);
			sendError(sourceAddress, HttpURLConnection.HTTP_INTERNAL_ERROR, true);
			return true;
		}

		GTLog.logWithTag(16, "Reauth", "processReauthReq: check for serverPublic\n");
		// Without the server's public key no shared key can be set up, so the reply is 400 without
		// authError.
		serverPublic = responseData.serverPublicKey;
		if (serverPublic == null) {
			sendError(sourceAddress, HttpURLConnection.HTTP_BAD_REQUEST, false);
			return true;
		}

		// replace crypto for remote side 
		GTContainerCrypto remoteCrypto = new GTContainerCrypto(true);
		// Stored under the sender's address so that ReauthResponder.process can fetch this
		// container's public and derived keys by the same address.
		this.containerCryptos.put(sourceAddress, remoteCrypto);
		try {
			remoteCrypto.setRemotePublicKey(serverPublic);
		} catch (Exception e) {
			error = e.getMessage();
			GTLog.logWithTag(12, "Reauth", "processReauthReq(): " + error + "\n");
			sendError(sourceAddress, HttpURLConnection.HTTP_BAD_REQUEST, false);
			return true;
		}

		// generate reauth responder for this request
		IccTarget ctx = null;
		// The version decides where icId goes: V1 uses one constructor slot, V2 another, and V2_1
		// to V2_5 use the V2 slot and also pass the version.
		if (icVersion == IccVersion.V1) {
			ctx = new IccTarget(true, pkgname, icId, null, null, sourceAddress);
		}
		else if (icVersion == IccVersion.V2) {
			ctx = new IccTarget(true, pkgname, null, icId, null, sourceAddress);
		}
		else if (EnumSet.of(IccVersion.V2_1, IccVersion.V2_2, IccVersion.V2_3, 
				IccVersion.V2_4, IccVersion.V2_5).contains(icVersion)) {
			ctx = new IccTarget(true, pkgname, null, icId, icVersion, sourceAddress);

		}

		// Built before the duplicate check, so a dropped request still creates a responder that is
		// simply discarded.
		ReauthResponder session = new ReauthResponder(this.crypto, attribs, responseData, ctx);

		// create session against this reauth request
		ReauthRegistry registry = ReauthRegistry.getInstance();
		// True for a pending token or the token removed last. The request is then dropped without
		// any reply being sent.
		if (registry.hasSession(responseData.reAuthToken)) {
			GTLog.logWithTag(16, "Reauth", "processReauthReq: reauth_req dropped for " + responseData.reAuthToken + "\n");

			// dropping request
			return true;
		}

		reAuthToken = responseData.reAuthToken;
		// This entry is what ReauthResponder.findByToken later retrieves.
		registry.storeSession(reAuthToken, session);

		// Create a session against pkg_name if there is none yet.
		if (IccSessionRegistrar.getInstance().getSession(pkgname) == null) {
			GTLog.logWithTag(16, "Reauth", "processReauthReq: creating a session against " + pkgname + "\n");
			try {
				// DuplicateSessionException covers a session for this package appearing between
				// the null check and the add; that case is ignored.
				IccSessionRegistrar.getInstance().addSession(pkgname, new IccSession(sourceAddress, icVersion));
			}
			catch(IccSessionRegistrar.DuplicateSessionException e) {
				// a session for this package already exists
			}
		}

		// pass the reauth data to the reauth listener
		if (this.crypto != null && this.crypto.getReauthServerListener() != null) {
			((ReauthProvider) this.crypto.getReauthServerListener()).onReauthRequested(reAuthToken, responseData.reAuthTitle,
					responseData.reAuthMessage, responseData.reAuthStartTime,
					responseData.reAuthEndTime, responseData.reAuthGracePeriod,
					responseData.reAuthEnforced, responseData.reAuthRequirePassword);
		}

		GTLog.logWithTag(16, "Reauth", "processReauthReq() OUT )))))))))))))))))))))))))))))\n");
		// Every path returns true, including errors and dropped requests, so the result carries no
		// outcome.
		return true;
	}

	/**
	 * Sends a REAUTH_RESP carrying only a status code, plus authError when requested, with no
	 * target context.
	 */
	private void sendError(String sourceAddress, int statusCode, boolean isAuthError) {

		HashMap<String, Object> attribs = new HashMap<String, Object>(2);
		attribs.put("code", statusCode); 
		if (isAuthError)
			attribs.put("authError", Boolean.TRUE);

		try {
			crypto.sendResponseUsingV22(sourceAddress, attribs, IccCommandType.REAUTH_RESP, false, null);
		}
		catch (IccServiceException e) {
			// A failed send is only logged, and the caller still returns normally.
			GTLog.logSafely(12, "Reauth: unable to send error\n");
		}
	}
}
