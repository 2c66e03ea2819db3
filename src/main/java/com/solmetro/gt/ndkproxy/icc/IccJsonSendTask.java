/*
 * Wraps one send of a JSON message to a list of recipients over an IccConnection as a Runnable.
 * sendRequestTo turns the connection's integer status into an IccServiceException, and run catches
 * and logs it, so a failed send never reaches whoever scheduled the task.
 */
package com.solmetro.gt.ndkproxy.icc;

import com.solmetro.gd.common.DeviceUtils;
import com.solmetro.gd.icc.IccServiceException;
import com.solmetro.gt.ndkproxy.util.GTLog;

import org.json.JSONObject;

public class IccJsonSendTask implements Runnable {
    private static final String TAG = IccJsonSendTask.class.getSimpleName();
    private JSONObject message = null;
    private String[] recipients = null;
    private IccConnection connection = null;
    
    public IccJsonSendTask(IccConnection connection, JSONObject message, String[] recipients) {
        this.connection = connection;
        this.message = message;
        this.recipients = recipients;
    }
    
    private void sendRequestTo() throws IccServiceException {
        
        int rc=connection.send(message, recipients);
        // Status 503 is reported as SERVICES_IN_USE and any other nonzero status as
        // SERVICES_GENERAL; only 0 counts as success.
        if(rc==503) {
            GTLog.logWithTag(12, TAG, "sendRequestTo() service in use\n");
            throw new IccServiceException(IccServiceException.ServiceErrorCode.SERVICES_IN_USE);
        }
        if(rc!=0) { // other errors
            GTLog.logWithTag(12, TAG, "sendRequestTo() connection.send failed code="+rc+"\n");
            throw new IccServiceException(IccServiceException.ServiceErrorCode.SERVICES_GENERAL);
        }
        
    }
    
    @Override
    public void run() {
        GTLog.logWithTag(16, TAG, "IccJsonMessageSendTask IN\n");
        try {
            sendRequestTo();
        } catch(IccServiceException e) {
            GTLog.logSafely(12, "Exception occured while sending ICC message"); 
            DeviceUtils.logException(e);
        }
        
        GTLog.logWithTag(16, TAG, "IccJsonMessageSendTask OUT\n");
    }
}
