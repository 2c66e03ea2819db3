/*
 * Screen block for UI_LOG_UPLOAD that holds a log collector and uploader given at construction and
 * passes both to the LogUploadView it creates. The block itself does no collection or upload.
 */
package com.solmetro.gd.ndkproxy.ui.data;

import android.content.Context;

import com.solmetro.gd.bbdui.BaseUIBlock;
import com.solmetro.gd.logupload.LogCollector;
import com.solmetro.gd.logupload.LogUploadView;
import com.solmetro.gd.logupload.LogUploader;
import com.solmetro.gd.ndkproxy.ui.UiScreen;
import com.solmetro.gd.ui.ViewContainer;
import com.solmetro.gd.ui.base_ui.BaseUIView;
import com.solmetro.gd.ui_control.ServiceProvider;

public class LogUploadScreen extends BaseUIBlock {
 
	/**
	 * Held only to forward to the view, so every view this block creates gets the same instances.
	 */
	private final LogCollector logCollector;
	private final LogUploader logUploader;
	
	public LogUploadScreen(long vpnGatewaysControllerRef, LogCollector logCollector, LogUploader logUploader ) {
		super(UiScreen.UI_LOG_UPLOAD, vpnGatewaysControllerRef);
		this.logCollector = logCollector;
		this.logUploader = logUploader;		
	}

	@Override
	public BaseUIView createView(Context ctx, ViewContainer parentView, ServiceProvider serviceProvider) {
		return new LogUploadView(ctx, parentView, this, serviceProvider, logCollector, logUploader);
	}

}
