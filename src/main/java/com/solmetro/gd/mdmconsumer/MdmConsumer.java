package com.solmetro.gd.mdmconsumer;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.solmetro.gd.context.ContextHolder;
import com.solmetro.gt.MDMProvider.MDMProviderService;
import com.solmetro.gt.ndkproxy.util.GTLog;

/**
 * @description Class that provides interaction between the core and 
 *              the consuming MDM SDK client.
 *  
 */
public class MdmConsumer {

	/**
	 * Stored as given by bindVerifier; MdmVerifyConnection reads them through the static accessors
	 * once the agent connects.
	 */
	private byte[][] certificates;
	private MdmResultListener listener;
	private MDMProviderService mdmService;
	private byte[] nonce;
	private ServiceConnection verifyConnection = null;
	private ServiceConnection enrolConnection = null;
	/**
	 * getInstance is synchronized, so concurrent first calls share one instance, but the public
	 * constructor still allows separate instances.
	 */
	private static MdmConsumer instance;
	private String enrolPackage;
	private String enrolId;
	private String enrolToken;

	public static synchronized MdmConsumer getInstance() {
		if(instance == null)
			instance = new MdmConsumer();
		return instance;
	}

	public MdmConsumer() {

	}

	/** 
	 * @description Initializes the Mdm security verification by binding to the the MDM provider service and obtaining an instance of 
	 * the MDMProviderService. Once bound, the status of the MDM agent is verified.
	 * 
	 * @param derCertificateArray -- Array of Certificate(s) in DER format.
	 * 
	 * @param listener -- An instance of a class that implements the MdmResult Interface to receive the result of the MDM verification.
	 * 
	 * @param agentPackageName -- The package name of the device's MDM agent.
	 * 
	 * @returns boolean.  Returns true if successfully bound to the MDM agent. Even though the method has 
	 *  returned true, the application MUST implement the MdmResultListener.onResult
	 *  to receive the result of the MDM verification.
	 *  
	 *  Returns false if a failure results from any of the following:
	 *  The listener was not set
	 *  The package name was not properly initialized (length == 0)
	 *  The MDM Service was unable to bind.
	 *  
	 *  A failure to bind is logged with level 12, tag "bki" and message "bindService failed".
	 *  
	 *  
	 */
	public boolean bindVerifier(byte[][] derCertificateArray, MdmResultListener listener, String agentPackageName)
	{
		// Checked before the arguments, so a missing context throws even for arguments that would
		// otherwise be rejected.
		if (ContextHolder.getInstance().getContext() == null)
			throw new RuntimeException("context not set");

		boolean ok = false;
    	// Only the listener and package name decide whether to bind; the certificate array is
    	// stored as given.
    	if ((listener != null) && (agentPackageName != null) && (agentPackageName.length() > 0)) {
    		this.listener = listener;
    		this.certificates = derCertificateArray;
    		Intent intent = new Intent();
    		// The bind always targets this fixed class name inside the agent's package.
    		intent.setClassName(agentPackageName, "com.solmetro.gt.MDMProvider.MDMProvider");
    		
    		// Unbind any existing connections.
    		if (verifyConnection != null) {
        		// Only one verify connection is held at a time; a second call drops the first
        		// before binding again.
        		ContextHolder.getInstance().getContext().unbindService(verifyConnection);
    		}
  
    		verifyConnection = (ServiceConnection)new MdmVerifyConnection(this);
    				
    		ok = ContextHolder.getInstance().getContext().bindService(intent, verifyConnection, Context.BIND_AUTO_CREATE);
    		if (!ok) {
    			GTLog.logWithTag(12, "bki", "bindService failed\n");
    			// Cleared so the next call does not try to unbind a connection that was never
    			// bound.
    			verifyConnection = null;
    		}
    		else {
    			GTLog.logWithTag(16, "bki", "bindService sucess\n");
    		}
    	}
    	else {
    		// Only the first problem is logged, with certificates checked first, so an empty
    		// certificate array logs "No certificates" even if the listener is also missing.
    		if (derCertificateArray != null && derCertificateArray.length > 0) {
    			if (listener == null) {
    	    		GTLog.logWithTag(12, "bki", "MDMConsumerListener not available\n");
    			}
    			else {
    				if ((agentPackageName != null) && (agentPackageName.length() > 0)) {
    		    		GTLog.logWithTag(12, "bki", "Unknown error in MDM consumer\n");
    				}
    				else {
    					GTLog.logWithTag(12, "bki", "No MDM agent package name\n");
    				}
    			}
    		}
    		else {
    			GTLog.logWithTag(12, "bki", "No certificates\n");
    		}
    	}
    	
    	return ok;
	}

	/**
	 * Binds to the MDM agent and sends the enrollment data to it once connected.
	 * Nothing is done if the enrollment package is empty.
	 * 
	 * @param enrolID  -- The identifier for the enrollment.
	 * 
	 * @param enrolPackage  -- The package name sent with the enrollment.
	 * 
	 * @param enrolToken  -- The token used to validate the enrollment.
	 * 
	 * @param agentPackageName  -- The name of the MDM agent.
	 * 
	 */
	public void bindEnrol(String enrolID, String enrolPackage,
                                              String enrolToken, String agentPackageName)
	{
		// enrolPackage must be non-null. When it is empty, nothing is stored and any earlier
		// enrolment values and connection stay in place.
		if (enrolPackage.length() > 0) {
			// Stored before binding because MdmEnrolConnection reads these from this instance when
			// it connects; a second call before then overwrites them.
			this.enrolPackage = enrolPackage;
			this.enrolId = enrolID;
			this.enrolToken = enrolToken;

			// Unbind any existing connections.
    		if (enrolConnection != null) {
        		ContextHolder.getInstance().getContext().unbindService(enrolConnection);
    		}
			
    		enrolConnection = (ServiceConnection)new MdmEnrolConnection(this);
    		Intent intent = new Intent();
    		intent.setClassName(agentPackageName, "com.solmetro.gt.MDMProvider.MDMProvider");
    		// The bind result is not used; the enrolment data is sent only if the agent actually
    		// connects.
    		ContextHolder.getInstance().getContext().bindService(intent, enrolConnection, Context.BIND_AUTO_CREATE);
		}
	}
			
	//accessors used by the service connections
	public static MdmResultListener getListener(MdmConsumer mdm) {
		return mdm.listener;
	}
	public static MDMProviderService getMdmService(MdmConsumer mdm) {
		return mdm.mdmService;
	}
	public static byte[] getNonce(MdmConsumer mdm) {
		return mdm.nonce;
	}
	public static byte[][] getCertificates(MdmConsumer mdm) {
		return mdm.certificates;
	}
	public static String getEnrolToken(MdmConsumer mdm) {
		return mdm.enrolToken;
	}
	public static String getEnrolPackage(MdmConsumer mdm) {
		return mdm.enrolPackage;
	}
	public static String getEnrolId(MdmConsumer mdm) {
		return mdm.enrolId;
	}
	/**
	 * The setters return the value they stored.
	 */
	public static MDMProviderService setMdmService(MdmConsumer mdm, MDMProviderService service) {
		mdm.mdmService = service;
		return service;
	}
	public static byte[] setNonce(MdmConsumer mdm, byte[] value) {
		mdm.nonce = value;
		return value;
	}
}
