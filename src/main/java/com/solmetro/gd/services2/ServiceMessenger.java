/*
 * Lazily created singleton that sends messages and foreground commands over a MessengerConnection,
 * which it casts to IccServiceConnection. A listener set before the connection is stored and then
 * passed on by setConnection; later listeners go straight to the connection. sendMessage checks
 * its input, packs either an error or a plain object into a Bundle, and relays it. If the relay
 * fails because the sending app is in the background, it schedules a delayed sendCommand instead
 * of throwing.
 */
package com.solmetro.gd.services2;

import android.os.Bundle;

import com.solmetro.gd.common.DeviceUtils;
import com.solmetro.gd.error.GDNotAuthorizedError;
import com.solmetro.gd.icc.IccLaunchMarker;
import com.solmetro.gd.icc.IccServiceException;
import com.solmetro.gd.icccore.IccTypes;
import com.solmetro.gd.icc.GDICCForegroundOptions;
import com.solmetro.gd.icc.GDServiceError;
import com.solmetro.gd.icc.GDServiceErrorCode;
import com.solmetro.gd.icc.GDServiceErrorHandler;
import com.solmetro.gd.icc.GDServiceException;
import com.solmetro.gd.icc.GDServiceListener;
import com.solmetro.gd.icc2.IccRequestRelay;
import com.solmetro.gd.sdk.SdkContext;
import com.solmetro.gd.ndkproxy.icc.IccServiceConnection;
import com.solmetro.gt.ndkproxy.icc.IccController;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * Sends messages and commands over the ICC service connection.
 */

public final class ServiceMessenger 
{

    /**
     * Created on the first getInstance call, under the class lock.
     */
    private static ServiceMessenger instance;

    public GDServiceListener listener;
    public MessengerConnection connection;


    private ServiceMessenger()
    {
    }


	/**
	 * Returns the shared instance, creating it on first use.
	 * @return The shared service messenger.
	 */

	public static synchronized ServiceMessenger getInstance()
	{

		if(instance == null) {
			instance = new ServiceMessenger();
		}

		return instance;
	}
    
	/**
	 * Sets the connection and passes on a listener that was set before it.
	 * 
	 * @param connection  The connection to send messages over.
     *
	 */
    
    public void setConnection(MessengerConnection connection)
    {
        this.connection = connection;
        
        if(listener != null)
        {
        	// The connection must be an IccServiceConnection, or this cast fails.
        	IccServiceConnection consumer = (IccServiceConnection)this.connection;
        	
        	consumer.setListener(this.listener);
        }
    }
    
    
	/**
	 * Sends a message over the connection.
	 *
     * @param action        The action value; must not be null.
	 * @param data     		The data to send. Must be null or a Boolean, Double, Integer, Map, ArrayList, String, byte[] or GDServiceError.
     * @param options       The foreground behavior.
     * @param clientIds     The client package IDs.
     * @param defaultSender The default client ID.
     *
	 */

    
    public void sendMessage(String action, Object data,  GDICCForegroundOptions options, String[]clientIds, String defaultSender) throws GDServiceException, GDNotAuthorizedError
    {
        
        // A missing connection is reported as not authorized before the SDK check and the argument
        // checks.
        if(connection == null)
        {
			DeviceUtils.throwNotAuthorized();
        }
        
		IccServiceConnection consumer = (IccServiceConnection)connection;
        
        SdkContext.getInstance().checkAuthorized();
        
		IccLaunchMarker iccMarker = ((IccServiceConnection)connection).getLaunchMarker();
        
        // The action is the only required argument. The data may be null or one of the listed
        // types, GDServiceError included; a Long, for example, is rejected with
        // GDServicesErrorInvalidParams.
        if(action == null)
        {
        	throw GDServiceErrorHandler.GDServiceException(GDServiceErrorCode.GDServicesErrorInvalidParams, null);
        }
        else if ((data != null) && !((data instanceof Boolean) || (data instanceof Double) || (data instanceof Integer)
                                     || (data instanceof Map<?, ?>) || (data instanceof ArrayList<?>) || (data instanceof String)
                                     || (data instanceof byte []) || (data instanceof GDServiceError)))
        {
        	throw GDServiceErrorHandler.GDServiceException(GDServiceErrorCode.GDServicesErrorInvalidParams, null);
        }

        Bundle bundle = new Bundle();
        
        if(data instanceof GDServiceError)
        {
            GDServiceError serviceError = (GDServiceError)data;
            
            boolean customError = serviceError.getErrorCode() == GDServiceErrorCode.GDServicesErrorCustom;
            
            // For a custom error, the sender's own code is sent and GDBundleCustomError is true;
            // otherwise the enum's numeric value is sent and the flag is false. For example, an
            // error with code GDServicesErrorCustom and custom code 42 yields code 42 with the
            // flag true.
            int code = customError ? serviceError.getCustomErrorCode() : serviceError.getErrorCode().getValue();
            
            bundle.putSerializable("GDServicesBundleTypeKey", "GDBundleTypeError");
            bundle.putSerializable("GDBundleErrorCode", code);
            bundle.putSerializable("GDBundleCustomError", customError);
            bundle.putSerializable("GDServicesErrorMessageKey", serviceError.getMessage());
            // The error's details become the payload and must be Serializable, or this cast throws
            // ClassCastException.
            bundle.putSerializable("GDBundlePayLoad", (Serializable)serviceError.getDetails());
        }
        else
        {
            bundle.putSerializable("GDServicesBundleTypeKey", "GDBundleTypeObject");
            bundle.putSerializable("GDBundlePayLoad", (Serializable)data);
        }
        
        try
        {
			// Options are mapped by ordinal, so both enums must keep their values in the same
			// order.
			IccTypes.ForegroundOption fore = IccTypes.ForegroundOption.fromValue(options.ordinal());
        
            ((IccRequestRelay)iccMarker).relayRequest(action, bundle, fore, clientIds, defaultSender);
        }
        catch(IccServiceException sde)
        {
            // If the sending app is in the background, retry bringing the target to the front after a delay.
            
            if ( sde.getCode() == IccServiceException.ServiceErrorCode.SERVICES_SENDING_APP_IN_BACKGROUND){
            	
            	try{
            		
            		// The retry runs on a new thread, so sendMessage returns at once without an
            		// error. After about one second, the thread calls sendCommand with the action
            		// string. An interruption or GDServiceException there is dropped, so the
            		// caller is not told whether the retry worked.
            		Thread t = new Thread( new Runnable() {
                    	
    					@Override
    					public void run() {
    						try {
    							Thread.sleep(1000);
    			            	sendCommand(action);
    						} catch (InterruptedException e) {
    						} catch (GDServiceException e) {
    						}
    					}
    				} );
            		
                	t.start();	
                		
            	}
            	catch (Throwable t){}

            }
            else {
            	// Any other relay failure is turned into a GDServiceException and thrown to the
            	// caller.
            	throw GDServiceErrorHandler.GDServiceException(sde);            	
            }
        }
    }   
	
	/**
	 * Runs the same connection and authorization checks as sendMessage. Only cmd reaches
	 * IccController.bringToFront, and an IccServiceException from it is turned into a
	 * GDServiceException.
	 */
	public void sendCommand (String cmd) throws GDServiceException, GDNotAuthorizedError
	{
		if (connection == null) {

			DeviceUtils.throwNotAuthorized();
		}
		
		IccServiceConnection consumer = (IccServiceConnection)connection;
		SdkContext.getInstance().checkAuthorized();
		IccLaunchMarker iccMarker = ((IccServiceConnection) connection).getLaunchMarker();

		try {

		    IccController.getInstance().bringToFront(cmd);
	
		} catch (IccServiceException sde) {
	
		    throw GDServiceErrorHandler.GDServiceException(sde);
		}
	
	}
	
	public void setListener(GDServiceListener l) throws GDServiceException, GDNotAuthorizedError
	{
        // With a connection present, the listener is passed on directly and the stored field stays
        // unchanged; without one, it is kept for setConnection.
        if (connection != null)
        {
        	IccServiceConnection consumer = (IccServiceConnection)connection;
            consumer.setListener(l);
        }
        else
        {
            listener = l;
        }
	}    
    
}
