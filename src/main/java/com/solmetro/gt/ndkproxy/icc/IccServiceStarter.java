/*
 * Starts one background HandlerThread for the ICC service, exposes a Messenger bound to that
 * thread's looper, and posts a GTInitTask as its first message. IncomingHandler runs any Runnable
 * carried in a message's obj on that thread, so work sent through messenger runs one item at a
 * time on a single thread.
 */
package com.solmetro.gt.ndkproxy.icc;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.Process;
import android.os.RemoteException;

import com.solmetro.gt.ndkproxy.util.GTLog;

final public class IccServiceStarter {
	public Messenger messenger = null;
	private HandlerThread handlerThread = null;
	private boolean started = false;

	public synchronized void startService() {
		GTLog.logWithTag(16, "aif",  "blackStart() IN\n");
		if (handlerThread==null) {
			Looper looper = null;
			synchronized (this){
				if (started) {
					GTLog.logWithTag(16, "aif",  "******* GT ICC Service: initialization for the second time is not allowed!\n");
					return;
				}
			}
			GTLog.logWithTag(16, "aif",  "blackStart() - starting handler thread\n");
			handlerThread = new HandlerThread("GT IccManager Service", Process.THREAD_PRIORITY_BACKGROUND);
			handlerThread.start();
			// getLooper blocks until the new thread has prepared its looper, so the handler built
			// below is bound to a running loop.
			looper = handlerThread.getLooper();

			synchronized (this){
				started = true;
				// Wakes any thread that is waiting on this object for started to become true.
				this.notifyAll();
			}

			messenger = new Messenger(new IncomingHandler(looper));
			try {
				Message m = Message.obtain();
				m.obj = new GTInitTask();
				messenger.send(m);
			} catch (RemoteException e) {
				throw new RuntimeException("RemoteException during service thread initialization: ", e);
			}
		} else {
			GTLog.logWithTag(16, "aif", "******* GT ICC Service: service thread already started, no action\n");
		}
		GTLog.logWithTag(16, "aif",  "blackStart() OUT\n");
	}

	public static class IncomingHandler extends Handler {
		public IncomingHandler(Looper looper){
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			GTLog.logWithTag(16, "aif", "GTICCService.IncomingHandler.handleMessage: "+msg+"\n");
			// A message whose obj is not a Runnable is logged and otherwise ignored.
			if (msg.obj !=null
					&& msg.obj instanceof Runnable) {
				((Runnable) msg.obj).run();
			}
		}
	}
}
