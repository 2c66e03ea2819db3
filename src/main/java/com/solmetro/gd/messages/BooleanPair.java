package com.solmetro.gd.messages;

/**
 * Maintains refernce to a boolean pair
 */

public class BooleanPair
{
	/**
	 * Both values are fixed at construction. There are no setters, so a pair never changes
	 * afterwards.
	 */
	private boolean wiped;
	private boolean locked;
    
	/**
	 * Constructor - intantiates a boolean pair
	 * 
	 * @param wiped
	 * @param locked
	 */
	public BooleanPair(boolean wiped, boolean locked)
	{
		this.wiped = wiped;
		this.locked = locked;
	}
	
	/**
	 * Method which indicates lock state
	 * 
	 * @return boolean which indicates lock status
	 */
	 public boolean getLocked()
	 {
	     return this.locked;
	 }
	 
	 /**
	* Method which indicates wipe state
	*
	* @return boolean which indicates wipe status
	*/
	public boolean getWiped()
	{
	  return this.wiped;
	}

}
