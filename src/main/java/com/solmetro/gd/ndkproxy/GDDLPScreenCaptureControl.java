/*
 * Applies a shared capture-disabled flag to an activity: updateScreenCapture reads the flag
 * through the synchronized getter, sets or clears FLAG_SECURE on the outermost container window,
 * then requests or closes the capture alert through CoreUI, with alertShown keeping one alert per
 * disabled period.
 */
package com.solmetro.gd.ndkproxy;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import com.solmetro.gd.ndkproxy.ui.CoreUI;
import com.solmetro.gd.utils.JsonUtils;

public class GDDLPScreenCaptureControl {
	private boolean captureDisabled;
	private boolean alertShown = false;

	public synchronized void setCaptureDisabled(boolean flag) {
		captureDisabled = flag;
	}

	public synchronized boolean isCaptureDisabled() {
		return captureDisabled;
	}

	public void updateScreenCapture(Activity activity) {
		boolean enableCaptureProtection = isCaptureDisabled();

		Window rootWindow = activity.getWindow();

		GDLog.logIfEnabled(16, "GDActivityUtils::setScreenCaptureStatus isDisabled =" + enableCaptureProtection + " Windows = " + rootWindow + "\n");
		
		if (rootWindow != null) {
            // walk up to the top-level container window
            while (rootWindow.getContainer() != null) {
            	rootWindow = rootWindow.getContainer();
            }

            if (enableCaptureProtection) {
    			GDLog.logIfEnabled(16, "GDActivityUtils::setScreenCaptureStatus isDisabled =" + enableCaptureProtection + " Windows = " + rootWindow + "\n");
                rootWindow.addFlags(LayoutParams.FLAG_SECURE);
    		} else {
                rootWindow.clearFlags(LayoutParams.FLAG_SECURE);
    		}
		}

		// Exempt activities take the close path even while capture is disabled.
		if (enableCaptureProtection && !JsonUtils.isExemptActivity(activity)) {
			if (!alertShown) {

				if (!dontShowAgain()) {

					CoreUI.requestScreenCaptureAlertUI();
				}

				// This is set even when dontShowAgain suppressed the request, so later calls
				// neither ask again nor close an alert that was never shown.
				alertShown = true;
			}
		} else {
			if (alertShown) {
				CoreUI.closeScreenCaptureAlertUI();
				alertShown = false;
			}
		}
	}

	private static native boolean dontShowAgain();
}
