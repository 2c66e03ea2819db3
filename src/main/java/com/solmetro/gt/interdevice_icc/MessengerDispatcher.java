/*
 * Hands a Runnable to a Messenger's handler as a Message obj; if sending throws RemoteException,
 * the error is logged and the task is dropped.
 */
package com.solmetro.gt.interdevice_icc;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.solmetro.gt.ndkproxy.util.GTLog;

public class MessengerDispatcher {
	
	public static void queueTask(Messenger m,Runnable r)
    {
        Message msg = Message.obtain() ;
        msg.obj = r;
        try {
			m.send(msg);
		} catch (RemoteException e) {
			GTLog.logWithTag(12,"jvf","queueTaskForExecution "+e.toString()+"\n");
			
		}
    }
}
