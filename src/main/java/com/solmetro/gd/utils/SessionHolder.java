/*
 * Lazily created singleton Releasable whose release forwards to a DefaultReleasable created along
 * with it.
 */
package com.solmetro.gd.utils;

public class SessionHolder implements Releasable{
	private static SessionHolder instance;

	public static SessionHolder getInstance(){
		if (instance == null){
			instance = new SessionHolder();
		}
		return instance;
	}
	
	private Releasable delegate = new DefaultReleasable();

	/**
	 * Private, so getInstance is the only way to obtain an instance.
	 */
	private SessionHolder(){};

	@Override
	public void release(){
		delegate.release();
	};
}
