/*
 * Signs analytics HTTP requests with a chained HMAC-SHA256 key derivation and sends two kinds of
 * requests to the server. buildAuthToken turns an HttpRequest's URL, the operation type and the
 * signed subset of headers into a canonical request string. It derives a key from the app key, app
 * id and timestamp header, and returns an instance/headers/signature token. renewSessionKey and
 * registerClient each fill a fresh header map, obtain a token, add it as the Authorization header
 * and then send, so the token covers only headers present before signing. Both report the outcome
 * to a ResultListener, where success means status 200.
 */
package com.solmetro.gd.analytics;

import app.telemetry.ServiceRegistry;
import com.solmetro.gd.app.AppInstance;
import com.solmetro.gd.crypto2.CryptoHelper;
import com.solmetro.gd.dispatch.Handle;
import com.solmetro.gd.http.HttpRequest;
import com.solmetro.gd.analytics3.AnalyticsLogger;
import com.solmetro.gd.logging.AnalyticsTrace;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class AnalyticsAuthManager {

	/*
	 * Class name to Log detailed and important messages to Logger
	 */
	private final Class logTag = getClass();
	/**
	 * Identity hash captured once in the constructor; getHash returns this stored value instead of
	 * recomputing it.
	 */
	private int hash;
	
	
	public AnalyticsAuthManager() {
		this.hash = hashCode();
	}
	
	/**
	 * Function for creating authentication token required to perform network transactions
	 *   
	 * @param appID				identifier for your Application
	 * @param appKey			unique key assigned to identify your Application for which token is to be generated
	 * @return String           value
	 */
	public String createAuthToken(Handle httpStack, HashMap<String, String> headers, final String appID, final String appKey) {
		throw null;
	}
	/**
	 * Function for creating authentication scheme required in Authorization header 
	 *   
	 * @return String          format used for determining the authentication scheme
	 */
	public String getAuthScheme() {
		throw null;
	}
	
	public int getHash() {
		return hash;
	}
	
	/**
	 * Function for creating authentication token required to perform network transactions
	 *   
	 * @param handle			HttpRequest object where all properties of the request are set
	 * @param opType			Operation Type
	 * @param headers			A Map of all the HTTP request headers that are added to the request
	 * @param appID				identifier for your Application
	 * @param appKey			unique key assigned to identify your Application for which token is to be generated
	 * @return String           value
	 */
	public String buildAuthToken(Handle handle, Map<String, String> headers,
			final int opType, final String appID, final String appKey) {
		// Null is the failure result: each guard below and each caught exception returns it, and
		// renewSessionKey treats a null or blank token as a failure.
		String token = null;
		if (appID == null || appID.trim().isEmpty()) {
			AnalyticsLogger.logClassWarning(logTag, "Failed Authorization Token : Application Id is missing.");
			return token;
		}else if(appKey == null || appKey.trim().isEmpty()){
			AnalyticsLogger.logClassWarning(logTag, "Failed Authorization Token : Application key is missing.");
			return token;
		}
		
		
		if (headers == null) {
			AnalyticsLogger.logClassWarning(logTag, "Failed Authorization Token : Request headers are missing.");
			return token;
		}
		
		if (handle == null) {
			AnalyticsLogger.logClassWarning(logTag, "Failed Authorization Token : HTTP stack is missing.");
			return token;
		}
	
		String code = null;
		String request = null;
		
		try {
			
			CryptoHelper cryptoHelper = CryptoHelper.getInstance();
			// getSignedHeaders decides, per operation type, which header names the signature
			// covers; contains compares names exactly, including case.
			ArrayList<String> signedHeaders = AnalyticsUtils.getSignedHeaders(opType);
			// Operation types 2 and 3 are signed as POST and every other type as GET, so the type
			// 4 used by renewSessionKey is signed as GET.
			String methodVerb = 2 == opType || 3 == opType ? "POST" : "GET";
			// The Handle must really be an HttpRequest; any other implementation throws
			// ClassCastException, which none of the catch blocks below handles.
			HttpRequest httpstack = (HttpRequest) handle;
			URL url = httpstack.getUrl(opType);
			// The host is lowercased so that the signed string does not depend on the case used in
			// the URL.
			String host = url.getHost().toLowerCase();
	
			/*
			 * Step 1: Prepare the request string
			 */
	
			String requestSrtingFormat = "%s\n%s\n%s";
			String path = cryptoHelper.urlEncode(url.getPath());
			request = String.format(requestSrtingFormat, methodVerb, host, path);
			final String query = url.getQuery();
			// A query line is appended only when the query is non-blank, so a URL without a query
			// yields exactly three lines.
			if (query != null && true!=query.trim().isEmpty()) {
				request += "\n" + ((query.trim().isEmpty()) ? "/" : URLEncoder.encode(query,"UTF-8"));
			}
	
			// Copying into a TreeMap leaves the caller's map untouched and sorts headers in
			// case-sensitive String order, so Accept sorts before X-BBRY-Timestamp and both
			// precede any lowercase name. The request lines and the headers list both use this
			// same order.
			TreeMap<String, String> headerMap = new TreeMap<String, String>(headers);
	
			Iterator<Map.Entry<String, String>> iterator = headerMap.entrySet()
					.iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, String> pairs = iterator.next();
	
				String key = pairs.getKey().toString();
				if (signedHeaders.contains(key)) {
					String[] args = new String[2];
					args[0] = request;
					args[1] = key.toLowerCase();
					// Each signed header adds a line holding the lowercased name, a colon and the
					// value, for example \nx-bbry-timestamp:<millis>.
					request = String.format("%s\n%s:", args)
							+ pairs.getValue();
				} else {
					// Unsigned headers are dropped from the copy, so the headers list built in
					// step 5 names exactly the headers that went into the request string.
					iterator.remove();
				}
	
			}
	
			AnalyticsLogger
					.logVerbose(logTag,
							"Step 1 : Preparing request string for authorization header.");

			AnalyticsTrace.logTrace(logTag,
					"Step 1 : Request string : " + request);
			
			/*
			 * Step 2: Prepare the signing key
			 */
			byte[] baseCode = appKey.getBytes(StandardCharsets.UTF_8);
			// First stage of the chain combines the UTF-8 app key with the app id; each stage
			// feeds its bytes into the next, and a null or empty result at any stage aborts with
			// null.
			byte[] HMACsignedBytes = cryptoHelper.hmacSha256(baseCode,
					appID);
	
			if (HMACsignedBytes == null || HMACsignedBytes.length == 0) {
				AnalyticsLogger.logClassWarning(logTag,
						"Step 1/2 : Failed to Derive Signing Key");
				return token;
			}
	
			byte[] baseCode2 = HMACsignedBytes;
			// The timestamp is read from the filtered copy, so it is found only if
			// getSignedHeaders lists that exact name; this binds the key to the same timestamp
			// value that is sent in the header.
			String signKey = headerMap.get("X-BBRY-Timestamp");
			HMACsignedBytes = cryptoHelper.hmacSha256(baseCode2,
					signKey);
	
			if (HMACsignedBytes == null || HMACsignedBytes.length == 0) {
				AnalyticsLogger.logClassWarning(logTag,
						"Step 2/2: Failed to Derive Signing Key");
				return token;
			}
	
			AnalyticsLogger.logVerbose(logTag,
					"Step 2 : Derived Signing Key");

			// The derived key itself is never written to the trace log
			AnalyticsTrace.logTrace(logTag,
					"Step 2 : Signing Key = [hidden]");
			
			/*
			 * Step 3: Prepare the signature
			 */
			byte[] baseCode1 = request.getBytes(StandardCharsets.UTF_8);
			// The request string is hashed with SHA-256 and hex-encoded, and the final HMAC signs
			// that hex text, not the raw request.
			final String request2 = cryptoHelper.toHex(MessageDigest
					.getInstance("SHA-256").digest(baseCode1));
	
			HMACsignedBytes = cryptoHelper.hmacSha256(HMACsignedBytes,
					request2);
	
			if (HMACsignedBytes == null || HMACsignedBytes.length == 0) {
	
				AnalyticsLogger.logClassWarning(logTag,
						"Step 3 : Failed to Derive Signature.");
				return token;
			}
	
			String signature = cryptoHelper.toHex(HMACsignedBytes);
	
			AnalyticsLogger.logVerbose(logTag,
					"Step 3 : Derived Signature");

			AnalyticsTrace.logTrace(logTag,
					"Step 3 : Signature = " + signature);
			
			/*
			 * Step 4: Get GD instance Id
			 */
			String instanceId = AppInstance.getInstance().getInstanceId();
			
			AnalyticsLogger.logVerbose(logTag,
					"Step 4 : Get Application InstanceId");

			AnalyticsTrace.logTraceDetail(logTag,
					"Step 4 : Application InstanceId = " + instanceId);
			
			/*
			 * Step 5: Build the authorization token
			 */
			StringBuffer buffer = new StringBuffer();
			// Names are lowercased and joined with semicolons in TreeMap order, and the trailing
			// semicolon is cut below; for example, signed Accept and X-BBRY-Timestamp give
			// accept;x-bbry-timestamp.
			for (final Iterator i = headerMap.keySet().iterator(); i.hasNext();) {
				buffer.append(i.next().toString().toLowerCase()+";");
			}
	
			code = buffer.toString();
			code = code.substring(0, code.length()-1);
			String instance = "instance=" + instanceId + ",";
			String headers1 = "headers=" + code + ", ";
			final String sign = "signature=" + signature;
	
			// The result reads instance=<id>,headers=<names>, signature=<hex>, with no space after
			// the first comma and one space after the second.
			token = instance + headers1 + sign;
	
			AnalyticsLogger.logVerbose(logTag,
					"Step 5 : Authorization Token generated");

			AnalyticsTrace.logTrace(logTag,
					"Step 5 : Authorization Token = " + token);
			
		}catch (UnsupportedEncodingException e) {
			// Each checked failure is logged and turned into a null token, the same result the
			// guards return; unchecked exceptions propagate to the caller.
			AnalyticsLogger.logError(logTag, "Analytics Token: Character encoding is not supported.");
			e.printStackTrace();
			return null;
		}catch (NoSuchAlgorithmException e) {
			AnalyticsLogger.logError(logTag, "Analytics Token: Algorithm not supported.");
			e.printStackTrace();
			return null;
		}catch (InvalidKeyException e) {
			AnalyticsLogger.logError(logTag, "Analytics Token: Key is invalid.");
			e.printStackTrace();
			return null;
		}catch (MalformedURLException e) {
			AnalyticsLogger.logError(logTag, "Analytics Token: URL is malformed.");
			e.printStackTrace();
			return null;
		}
		
		
		return token;
	}
	
	/**
	 * Requests a new session key from the server
	 * 
	 * @param appKey			Key used to generate TOKEN
	 * @param appID				Application ID to which network communication is required
	 * @param listener			receives the result of the request
	 */	
	
	public void renewSessionKey(final String appKey, final String appID, final ResultListener listener) throws IOException {
		
		// Throws NullPointerException if the service registry instance is not set, before any
		// request is built.
		Objects.requireNonNull(ServiceRegistry.instance);
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.setTimeout(45000);
		
		final HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("Accept", "application/vnd.bberry.analytics.appkey.2");
		headers.put("X-BBRY-Correlation-ID", AnalyticsUtils.generateCorrelationId());
		// The timestamp must be in the map before signing, because buildAuthToken derives the
		// signing key from this header's value.
		headers.put("X-BBRY-Timestamp", String.valueOf(System.currentTimeMillis()));
		headers.put("X-BBRY-Instance-ID", AppInstance.getInstance().getInstanceId());

		final String correlationID = headers.get("X-BBRY-Correlation-ID");

		AnalyticsLogger.logVerbose(logTag, "START_RENEW_S_KEY - network request: " + correlationID);

		// Operation type 4 selects the URL through getUrl and is signed as GET.
		final String authToken = buildAuthToken(httpRequest,headers, 4, appID,
				appKey);
		if (authToken == null || authToken.trim().isEmpty()) {
			listener.onResult(false, 1009, "Error in generating Authorization Token");
            return;
        }

		// Authorization is added only after signing, so it never appears in the signed request
		// string or in the headers list of the token.
		headers.put("Authorization", "BBRY-HMAC-SHA256 " + authToken);
		httpRequest.send(4, headers, null);
		

        String jsonPayload = httpRequest.getBody();
        final int responseCode = httpRequest.getResponseCode();
        AnalyticsLogger.logVerbose(logTag, "Renew Session Key Network Response Headers: ");
        AnalyticsUtils.processHeaders(httpRequest.getResponseHeaders());
        // Only status 200 counts as success; any other code, including other 2xx codes, is
        // reported as a failure.
        boolean success = (HttpURLConnection.HTTP_OK == responseCode);
        AnalyticsLogger.logVerbose(logTag, String.format("END_RENEW_S_KEY - network request: %s completed with response code: %d (%s)",
                correlationID, responseCode, AnalyticsUtils.getResponseMessage(responseCode)));

        AnalyticsLogger.logInfo(logTag, String.format("END_RENEW_S_KEY - completed with response code: %d (%s)",
                responseCode, AnalyticsUtils.getResponseMessage(responseCode)));
        // The response body is passed on whether or not the request succeeded.
        listener.onResult(success, responseCode, jsonPayload);
	}
	
	/**
	 * Sends requestBody as operation type 3 with a 60-second timeout and reports the status and
	 * response body to the listener.
	 */
	public void registerClient(final String appID, final String appKey, byte[] requestBody,
			final ResultListener listener) throws IOException
			 {
		
		Objects.requireNonNull(ServiceRegistry.instance);

		final HttpRequest httpRequest = new HttpRequest();

		final HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("Accept", "application/vnd.bberry.analytics.keys.2");
		headers.put("X-BBRY-Correlation-ID", AnalyticsUtils.generateCorrelationId());
		headers.put("X-BBRY-Timestamp", String.valueOf(System.currentTimeMillis()));
		headers.put("Content-Type", "application/vnd.bberry.analytics.register.2");
		headers.put("X-BBRY-Instance-ID", AppInstance.getInstance().getInstanceId());

		final String correlationID = headers.get("X-BBRY-Correlation-ID");

		AnalyticsLogger.logVerbose(logTag, "START_REGISTER_CLIENT - network request: " + correlationID);

		httpRequest.setTimeout(60000);

		// Unlike renewSessionKey, this path takes the token from createAuthToken and the scheme
		// prefix from getAuthScheme rather than from fixed text.
		final String authToken = createAuthToken(httpRequest, headers, appID, appKey);
		if (authToken == null || authToken.trim().isEmpty()) {
			if(listener != null)
				listener.onResult(false, 1009, "Error in generating Authorization Token");
            return;
        }
		headers.put("Authorization", getAuthScheme() + " " + authToken);

		httpRequest.send(3, headers, requestBody);

		final String jsonPayload = httpRequest.getBody();
		final int responseCode = httpRequest.getResponseCode();

		AnalyticsLogger.logVerbose(logTag, "Register Client Network Response Headers: ");
		AnalyticsUtils.processHeaders(httpRequest.getResponseHeaders());

		AnalyticsLogger.logVerbose(logTag,
				String.format("END_REGISTER_CLIENT - network request: %s completed with response code: %d (%s)",
						correlationID, responseCode, AnalyticsUtils.getResponseMessage(responseCode)));

		AnalyticsLogger.logInfo(logTag, String.format("END_REGISTER_CLIENT - completed with response code: %d (%s)",
				responseCode, AnalyticsUtils.getResponseMessage(responseCode)));

		// As in renewSessionKey, only status 200 is success, and the payload reaches the listener
		// in both branches.
		if (HttpURLConnection.HTTP_OK == responseCode) {
			listener.onResult(true, responseCode, jsonPayload);
		} else {
			listener.onResult(false, responseCode, jsonPayload);
		}
	}

}
