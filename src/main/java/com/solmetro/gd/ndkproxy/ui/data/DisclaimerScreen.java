/*
 * Screen block for UI_DISCLAIMER that creates a QDisclaimerView and serves the disclaimer text to
 * it. The text comes from GDDisclaimerHelper rather than from the stored source, which is only
 * checked for null.
 */
package com.solmetro.gd.ndkproxy.ui.data;

import android.content.Context;

import com.solmetro.gd.bbdui.BaseUIBlock;
import com.solmetro.gd.ndkproxy.enterprise.GDDisclaimerHelper;
import com.solmetro.gd.ndkproxy.ui.UiScreen;
import com.solmetro.gd.ui.QDisclaimerView;
import com.solmetro.gd.ui.ViewContainer;
import com.solmetro.gd.ui.base_ui.BaseUIView;
import com.solmetro.gd.ui_control.ServiceProvider;
import com.solmetro.gd.utils.EmptyMarker;

import java.util.Objects;

public class DisclaimerScreen extends BaseUIBlock
{
	private final EmptyMarker disclaimerSource;

	public DisclaimerScreen(long vpnGatewaysControllerRef, EmptyMarker disclaimerSource)
	{
		super(UiScreen.UI_DISCLAIMER, vpnGatewaysControllerRef);
		this.disclaimerSource = disclaimerSource;
	}

	public String getDisclaimerText()
	{
		// Throws NullPointerException when the screen was built with a null source, before any
		// text is fetched.
		Objects.requireNonNull(disclaimerSource);
		return GDDisclaimerHelper.getDisclaimerText();
	}

	@Override
	public BaseUIView createView(Context ctx, ViewContainer parentView, ServiceProvider serviceProvider)
	{
		return new QDisclaimerView(ctx, parentView, this, serviceProvider);
	}
}
