/*
 * Starting window whose no-argument constructor turns the animation on by default.
 */
package com.solmetro.gd.ndkproxy.ui.data;

public class DefaultStartingWindow extends StartingWindow
{
	public DefaultStartingWindow()
	{
		this(true);
	}

	public DefaultStartingWindow( boolean showAnim )
	{
		super( showAnim );
	}	
}
