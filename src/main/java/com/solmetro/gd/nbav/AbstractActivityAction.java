/*
 * Base for UI controllers that act on an Activity: subclasses implement handleActivity, isLocked
 * always reports true, and isBlocking returns the enabled flag, which stays true unless the
 * three-argument constructor passes false.
 */
package com.solmetro.gd.nbav;

import android.app.Activity;

import com.solmetro.gd.bbdui.BBDUIController;
import com.solmetro.gd.ndkproxy.ui.UiScreen;

public abstract class AbstractActivityAction extends BBDUIController {

	private boolean enabled = true;

	public AbstractActivityAction(final UiScreen uiController, final long handle) {
		super(uiController, handle);
	}

	public AbstractActivityAction(final UiScreen composite,
			final long handle, final boolean enabled) {
		super(composite, handle);
		this.enabled = enabled;
	}

	@Override
	public final boolean isLocked() {
		return true;
	}

	public abstract boolean handleActivity(Activity activity);

	public boolean isBlocking() {
		return enabled;
	}

}
