/*
 * Learn-more block fixed to the UI_LEARN_MORE screen and rendered by a LearnMoreView. Its link
 * text and URL are read from the native title and description of its handle.
 */
package com.solmetro.gd.bbdui;

import android.content.Context;

import com.solmetro.gd.ndkproxy.ui.BBDUIHelper;
import com.solmetro.gd.ndkproxy.ui.UiScreen;
import com.solmetro.gd.ui.LearnMoreView;
import com.solmetro.gd.ui.ViewContainer;
import com.solmetro.gd.ui.base_ui.BaseUIView;
import com.solmetro.gd.ui_control.ServiceProvider;

public class LearnMoreBlock extends BaseUIBlock {

	
	public LearnMoreBlock(long handle) {
		super(UiScreen.UI_LEARN_MORE, handle);
	}
	
	/**
	 * Reads the raw native value on each call, unlike the base getTitle, which localizes a key
	 * cached at construction.
	 */
	public String getLinkText() {
		return BBDUIHelper.getTitle(getHandle());
	}
	
	public String getLinkUrl() {
		return BBDUIHelper.getDescription(getHandle());
	}
	
	@Override
	public final BaseUIView createView(Context context, ViewContainer viewGroup, ServiceProvider serviceProvider) {
		return new LearnMoreView(context, viewGroup, this,serviceProvider);
	}
}
