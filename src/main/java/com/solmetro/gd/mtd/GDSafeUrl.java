/*
 * Turns an asynchronous URL check into a blocking call: checkUrl passes the URL to the
 * implementation object, then waits on a shared lock until onCheckUrlResponse stores the result
 * and sets the responded flag.
 */
package com.solmetro.gd.mtd;

import com.solmetro.gd.ndkproxy.mtd.GDSafeUrlImpl;

public final class GDSafeUrl {
	
	private GDSafeUrlImpl urlImpl = null;
	private boolean checkResult = false;
	private boolean responded = false;
	
	private Object lock = new Object();
	
	public GDSafeUrl() {
		urlImpl = new GDSafeUrlImpl(this);
	}
	
	public boolean checkUrl(final String url) {
		synchronized(lock){
			// Cleared before each request so that a result from an earlier call cannot end this
			// wait.
			responded = false;
			urlImpl.checkUrl(url);
			try {
				// wait until we get the result
				while (!responded) {
					lock.wait();
				}
			} catch(InterruptedException e) {
			}
		}
		return checkResult;
	}
	
	public void onCheckUrlResponse(final boolean checkResult) {
		synchronized (lock)
		{
			this.checkResult = checkResult;
			responded = true;
			lock.notify();
		}
	}

}
