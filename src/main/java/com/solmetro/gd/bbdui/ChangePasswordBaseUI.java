/*
 * Password change block that lists the policy rules for its view and submits new passwords entered
 * there. Both injected collaborators are used as GDEPasswordChanger. passwordPolicy supplies the
 * rule flags read by getPasswordRules, and passwordChanger runs setNewPassword against this
 * block's handle. A submission arrives through onMessage with a RemoteUnlockRequest payload, and
 * its outcome is posted on the EventBus as a UI_PASSWORD_SET_RESULT event. Subclasses decide
 * whether a password is required and whether submitting is allowed.
 */
package com.solmetro.gd.bbdui;

import android.content.Context;

import com.solmetro.gd.messages.RemoteUnlockRequest;
import com.solmetro.gd.ndkproxy.GDLog;
import com.solmetro.gd.ndkproxy.enterprise.GDAuthManager;
import com.solmetro.gd.ndkproxy.enterprise.GDEPasswordChanger;
import com.solmetro.gd.ndkproxy.native2javabridges.utils.UIDataResult;
import com.solmetro.gd.ndkproxy.ui.BBDUILocalizationHelper;
import com.solmetro.gd.ndkproxy.ui.UiScreen;
import com.solmetro.gd.ndkproxy.ui.data.SettingsListener;
import com.solmetro.gd.ndkproxy.ui.data.UnlockCallback;
import com.solmetro.gd.ui.ChangePasswordView;
import com.solmetro.gd.ui.ViewContainer;
import com.solmetro.gd.ui.base_ui.BaseUIView;
import com.solmetro.gd.ui_control.ServiceProvider;
import com.solmetro.gd.uievents.EventBus;
import com.solmetro.gd.uievents.EventBuilder;
import com.solmetro.gd.uievents.MessageType;
import com.solmetro.gd.uievents.UiEvent;
import com.solmetro.gd.uievents.UiEventType;
import com.solmetro.gd.utils.GDLocalizer;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class ChangePasswordBaseUI extends BaseUIBlock {

	/**
	 * Must be a GDEPasswordChanger at runtime, because onMessage casts it and would throw
	 * ClassCastException otherwise.
	 */
	private final UnlockCallback passwordChanger;
	/**
	 * Same rule as passwordChanger: getPasswordRules casts it to GDEPasswordChanger.
	 */
	private final SettingsListener passwordPolicy;
	private String titleKey2;

	public ChangePasswordBaseUI(UiScreen uiType, long handle,
			UnlockCallback passwordChanger, SettingsListener passwordPolicy) {
		super(uiType, handle);
		this.passwordChanger = passwordChanger;
		this.passwordPolicy = passwordPolicy;
		// Resolved once here from this block and kept apart from the base class title key; only
		// the key is stored, and it is localized again on each getLocalizedTitle call.
		this.titleKey2 = BBDUILocalizationHelper.getTitleKey(this);
	}

	/**
	 * Get the localized title of this password change UI
	 * 
	 * @return localized title
	 */
	public String getLocalizedTitle() {
		return GDLocalizer.getLocalizedString(this.titleKey2);
	}

	/**
	 * Returns one localized line per entry: the header and the minimum length always, then one
	 * line for each policy flag that is set. Example: minimum 8, max repeats 0,
	 * letters-and-numbers on and every other flag off gives three lines.
	 */
	public final List<String> getPasswordRules() {
		GDEPasswordChanger policy = (GDEPasswordChanger) this.passwordPolicy;
		List<String> rules = new ArrayList<>(8);
		rules.add(GDLocalizer.getLocalizedString("Your password must include:\n"));
		rules.add(String.format(GDLocalizer.getLocalizedString("- Require at least %d characters\n"),
				Integer.valueOf(policy.getMinPwdLen())));
		// A value of zero or below adds no repeat rule.
		int maxRepeats = policy.getPwdMaxRepeats();
		if (maxRepeats > 0) {
			rules.add(String.format(GDLocalizer.getLocalizedString("- Disallow %d or more repeated characters\n"),
					Integer.valueOf(maxRepeats)));
		}
		if (policy.getPwdIsAlphaNum()) {
			rules.add(GDLocalizer.getLocalizedString("- Require both letters and numbers\n"));
		}
		if (policy.getPwdIsMixedCase()) {
			rules.add(GDLocalizer.getLocalizedString("- Require both upper and lower case\n"));
		}
		if (policy.getPwdSplChar()) {
			rules.add(GDLocalizer.getLocalizedString("- Require at least one special character\n"));
		}
		if (policy.getPwdDisallowNumSeq()) {
			rules.add(GDLocalizer.getLocalizedString("- Do not allow sequential numbers\n"));
		}
		if (policy.getPwdPersonalInfo()) {
			rules.add(GDLocalizer.getLocalizedString("- Do not allow personal information\n"));
		}
		if (policy.getBannedPwdListEnabled()) {
			// The leading newline sets this line apart from the dash-prefixed rules above it.
			rules.add(GDLocalizer.getLocalizedString("\nDo not allow banned passwords\n"));
		}
		return rules;
	}
	
	/**
	 * Checks the shared GDAuthManager instance, not this block's handle.
	 */
	public boolean isAuthManagerLocked() {
	    return GDAuthManager.getInstance().isLocked();
	}

	public abstract boolean isPasswordRequired();
	public abstract boolean canSubmit();

	@Override
	public BaseUIView createView(Context context, final ViewContainer viewGroup, final ServiceProvider serviceProvider) {
		return new ChangePasswordView(context, viewGroup, this, serviceProvider);
	}
	
	@Override
	public void onMessage(MessageType message, Object object) {
		// ordinal 1 carries a new password from the UI; ordinal 2 dismisses the view before the default handling
		switch (message.ordinal()) {
		case 1:
			// A wrong payload returns here, so the base handler never sees this message.
			if (!(object instanceof RemoteUnlockRequest)) {
				GDLog.logIfEnabled(13, "SetChangePasswordBaseUI.setNewPassword: message from UI has invalid payload, ignoring.\n");
				return;
			}

			final RemoteUnlockRequest remoteUnlock = (RemoteUnlockRequest) object;
			final UIDataResult result = ((GDEPasswordChanger) this.passwordChanger).setNewPassword(getHandle(), remoteUnlock);
			if (result.isSuccess()) {
				final UiEvent ev = new EventBuilder(UiEventType.UI_PASSWORD_SET_RESULT).setSuccess(true).getEvent();
				EventBus.post(ev, this);
			} else {
				String message2 = GDLocalizer.getLocalizedString(result.mErrorMessage);
				// The set time is parsed as whole seconds since the epoch and scaled to
				// milliseconds, so 90 becomes 90000; a non-numeric value throws
				// NumberFormatException.
				if (message2.contains("[time]")) {
					Long since1970 = Long.parseLong(GDEPasswordChanger.getPwdSetTime());
					DateFormat format = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);
					since1970 *= 1000;
					Date date = new Date(since1970);
					message2 = message2.replace("[time]", format.format(date));
				}
				// On failure, the localized word Error goes in the message and the detailed text
				// goes in the title.
				final UiEvent ev = new EventBuilder(UiEventType.UI_PASSWORD_SET_RESULT)
				.setSuccess(false)
				.setMessage(GDLocalizer.getLocalizedString("Error"))
				.setTitle(message2)
				.getEvent();
				EventBus.post(ev, this);
			}
			break;
		case 2:
			dismissView();
			// fallthrough
		default:
			// The base handler acts only on ordinals 10, 11, 12 and 14; any other ordinal,
			// including 2, is just logged there.
			super.onMessage(message, object);
		}
	}
}
