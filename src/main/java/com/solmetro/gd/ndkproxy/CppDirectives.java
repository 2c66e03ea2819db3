package com.solmetro.gd.ndkproxy;

import com.solmetro.gd.utils.NativeLibraryLoader;

public class CppDirectives {
	
	// some defines (#ifdefs), that user should know about on the Java/Android part of application
	public static boolean GD_ENTERPRISE_UNIT_TEST;	// running in enterprise unit test
	public static boolean GD_SECURE_CONTAINER;		// using secure container 
	public static boolean GD_USE_ENTERPRISE_PROVISIONING; // using enterprise provisioning related functionality 
	// init method
	public static native void init();
	
	// load the library and init the directives
	static {
		// Loading has to come before init(), a native call that fills in the flags above.
		NativeLibraryLoader.ensureLoaded();		
		init();
	}	
}
