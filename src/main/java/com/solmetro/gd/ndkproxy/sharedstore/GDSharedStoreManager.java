/*
 * Runs the native initialize once when the class loads and lazily hands out a single shared
 * instance.
 */
package com.solmetro.gd.ndkproxy.sharedstore;

public class GDSharedStoreManager {

	/**
	 * volatile lets the unlocked first check see an instance created inside the locked block.
	 */
	private static volatile GDSharedStoreManager instance = null;

	static {
		initialize();
	}

	public static GDSharedStoreManager getInstance() {
		if (instance == null) {
			synchronized (GDSharedStoreManager.class) {
				if (instance == null) {
					instance = new GDSharedStoreManager();
				}
			}
		}
		return instance;
	}


	private GDSharedStoreManager() {

	};


	private static native void initialize();


}
