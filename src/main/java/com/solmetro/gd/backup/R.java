package com.solmetro.gd.backup;

/**
 * Class holding resource ID definitions for Android backup support
 */
public final class R {
	
	/**
	 * Since this class contains only static fields, no need to instantiate it
	 */
	private R() {
		
	}
	
	//
	//  implementation of the resources ids constant definitions
	//
	
	/**
	 * Class holding resource ID definitions for Android backup support
	 */
	public static final class xml {
	    /**
	     * Element refers to the xml resource file specified for the Android backup support
	     */
	    public static final int gd_backup_scheme=0x7f150001;

	    private xml() {
	    }

	}  //  end of xml class
	
}
