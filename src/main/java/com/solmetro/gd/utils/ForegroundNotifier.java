/*
 * Forwards the foreground transition, with the container first-launch flag, to the GDLibraryUI
 * singleton.
 */
package com.solmetro.gd.utils;

import com.solmetro.gd.ndkproxy.ui.GDLibraryUI;

public class ForegroundNotifier {

	public void notifyForeground(boolean isContainerFirstLaunch){
		GDLibraryUI.getInstance().applicationEnteringForeground(isContainerFirstLaunch);
	}

}
