/*
 * Lazily created singleton that sends ICC service requests and foreground commands once a
 * ServiceEndpoint has been set. A listener given before the endpoint is kept in a field, and
 * setConnection hands it to the endpoint cast to IccConsumer. After that, setListener passes
 * listeners straight to the endpoint. Both send methods first need a connection and an authorized
 * SDK, and they turn IccServiceException into GDServiceException.
 */
package com.solmetro.gd.services2;

import android.os.Bundle;

import com.solmetro.gd.common.DeviceUtils;
import com.solmetro.gd.error.GDNotAuthorizedError;
import com.solmetro.gd.icc.IccEventMarker;
import com.solmetro.gd.icc.IccServiceException;
import com.solmetro.gd.icccore.IccTypes;
import com.solmetro.gd.icc.GDICCForegroundOptions;
import com.solmetro.gd.icc.GDServiceClientListener;
import com.solmetro.gd.icc.GDServiceErrorCode;
import com.solmetro.gd.icc.GDServiceErrorHandler;
import com.solmetro.gd.icc.GDServiceException;
import com.solmetro.gd.icc2.IccRequestDispatcher;
import com.solmetro.gd.sdk.SdkContext;
import com.solmetro.gd.ndkproxy.GDLog;
import com.solmetro.gd.ndkproxy.icc.IccConsumer;
import com.solmetro.gt.ndkproxy.icc.IccController;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public final class ServiceClient {

	public GDServiceClientListener listener;
	public ServiceEndpoint connection;

	private static ServiceClient instance;

	private ServiceClient() {
	}

	public static synchronized ServiceClient getInstance() {

		if (instance == null) {
			instance = new ServiceClient();
		}

		return instance;
	}

	public void setConnection(ServiceEndpoint c) {

		connection = c;

		if (listener != null) {
			
			// The endpoint must be an IccConsumer; any other ServiceEndpoint fails this cast with
			// ClassCastException.
			IccConsumer consumer = (IccConsumer) connection;
			
			consumer.setListener(listener);
		}
	}

	public String sendRequest(String uri, String action, String cookie, String sourcePackageName, Object data,
			String[] destinationPackageNames, GDICCForegroundOptions options) throws GDServiceException, GDNotAuthorizedError {

		// A missing endpoint is reported as not authorized before the SDK check and the parameter
		// checks run.
		if (connection == null) {

			DeviceUtils.throwNotAuthorized();
		}
		
		IccConsumer consumer = (IccConsumer) connection;

		SdkContext.getInstance().checkAuthorized();

		IccEventMarker iccMarker = ((IccConsumer) connection).getEventMarker();

		// The uri is required. The data may be null or one of the listed types, so a Long or a
		// LinkedList, for example, is rejected with GDServicesErrorInvalidParams even though both
		// are serializable.
		if (uri == null) {

			throw GDServiceErrorHandler.GDServiceException(GDServiceErrorCode.GDServicesErrorInvalidParams, null);
		} else if ((data != null) && !((data instanceof Boolean) || (data instanceof Double) || (data instanceof Integer) || (data instanceof Map<?, ?>)
				|| (data instanceof ArrayList<?>) || (data instanceof String) || (data instanceof byte[]))) {

			throw GDServiceErrorHandler.GDServiceException(GDServiceErrorCode.GDServicesErrorInvalidParams, null);
		}

		Bundle bundle = new Bundle();
		bundle.putSerializable("GDServicesBundleTypeKey", "GDBundleTypeObject");
		bundle.putSerializable("GDBundlePayLoad", (Serializable)data);

		String cookieString = null;
		try {

			// The foreground option is mapped by ordinal, so GDICCForegroundOptions and
			// IccTypes.ForegroundOption must list matching values in the same order. The returned
			// string goes back to the caller unchanged.
			cookieString = ((IccRequestDispatcher)iccMarker).sendIccRequest(uri, action, cookie, sourcePackageName, bundle, destinationPackageNames, IccTypes.ForegroundOption.fromValue(options.ordinal()));

		} catch (IccServiceException sde) {

			GDLog.logIfEnabled(12, "Exception = "+sde.getMessage() +" error = "+ sde.toString());

			throw GDServiceErrorHandler.GDServiceException(sde);
		}
		
		return cookieString;
	}

	public void sendCommand (String cmd) throws GDServiceException, GDNotAuthorizedError
	{
		if (connection == null) {

			DeviceUtils.throwNotAuthorized();
		}
		
		IccConsumer consumer = (IccConsumer) connection;
		SdkContext.getInstance().checkAuthorized();
		IccEventMarker iccMarker = ((IccConsumer) connection).getEventMarker();

		try {

		    // Only the command string is used here; it is handed to the shared IccController to
		    // bring a target to the front.
		    IccController.getInstance().bringToFront(cmd);
	
		} catch (IccServiceException sde) {
	
		    throw GDServiceErrorHandler.GDServiceException(sde);
		}
	
	}
	
	public void setListener(GDServiceClientListener l) throws GDServiceException, GDNotAuthorizedError
	{
        // Once an endpoint exists, the listener goes to it directly and the stored field is not
        // updated.
        if (connection != null)
        {
            IccConsumer consumer = (IccConsumer) connection;
            consumer.setListener(l);
        }
        else
        {
            listener = l;
        }
	}

}
