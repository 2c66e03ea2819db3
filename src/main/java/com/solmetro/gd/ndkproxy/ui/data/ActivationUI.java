/*
 * Backs the activation and settings screens. It resolves localized label keys once at construction
 * and exposes the resulting strings, plus native state text, to ActivationView. It turns UI
 * messages into provisioning calls or screen changes. The URL and user fields are written when a
 * login is submitted or credentials are set from outside. They are read back to carry those values
 * between the activation, basic settings and advanced settings screens. One class serves several
 * UiScreen types, so getStateText, getStateHint and the settings case in onMessage branch on
 * getUiType.
 */
package com.solmetro.gd.ndkproxy.ui.data;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.solmetro.gd.bbdui.BaseUIBlock;
import com.solmetro.gd.context.ContextHolder;
import com.solmetro.gd.messages.ActivationMsg;
import com.solmetro.gd.ndkproxy.GDLog;
import com.solmetro.gd.ndkproxy.enterprise.GDEProvisionManager;
import com.solmetro.gd.ndkproxy.ui.BBDUIHelper;
import com.solmetro.gd.ndkproxy.ui.BBDUILocalizationHelper;
import com.solmetro.gd.ndkproxy.ui.CoreUI;
import com.solmetro.gd.ndkproxy.ui.PendingActionManager;
import com.solmetro.gd.ndkproxy.ui.UiScreen;
import com.solmetro.gd.ui.ActivationView;
import com.solmetro.gd.ui.ViewContainer;
import com.solmetro.gd.ui.base_ui.BaseView;
import com.solmetro.gd.ui_control.ServiceProvider;
import com.solmetro.gd.uievents.EventBus;
import com.solmetro.gd.uievents.EventBuilder;
import com.solmetro.gd.uievents.UiEventType;
import com.solmetro.gd.uievents.MessageType;
import com.solmetro.gd.utils.GDLocalizer;

public class ActivationUI extends BaseUIBlock {

    /**
     * Starts as an empty string, so the getters and screen-switch requests have a value before any
     * credentials arrive; activationUser below follows the same rule.
     */
    private String activationUrl = "";
    private String activationUser = "";
    /**
     * Cast to GDEProvisionManager whenever a login message arrives, so the instance passed in must
     * be of that type or case 0 throws ClassCastException.
     */
    private final ProvisionHandler provisionManager;
    
    /**
     * Localization keys looked up per block in the constructor; the getters translate them through
     * GDLocalizer on each call rather than storing the translated text.
     */
    private String hintKey;
    private String secondaryLabelKey;
    private String descriptionKey2;
    private String headerKey;
    private String primaryLabelKey;
    private String titleKey3;

    /**
     * The key lookups take this block as their argument and run after the super constructor has
     * recorded ui_screen and handle.
     */
    public ActivationUI(long handle, ProvisionHandler provisionManager, UiScreen ui_screen) {
        super(ui_screen, handle);
        this.provisionManager = provisionManager;
        titleKey3 = BBDUILocalizationHelper.getTitleKey(this);
        headerKey = BBDUILocalizationHelper.getHeaderKey(this);
        descriptionKey2 = BBDUILocalizationHelper.getDescriptionKey(this);
        primaryLabelKey = BBDUILocalizationHelper.getPrimaryLabelKey(this);
        secondaryLabelKey = BBDUILocalizationHelper.getSecondaryLabelKey(this);
        hintKey = BBDUILocalizationHelper.getHintKey((BaseUIBlock) this);
    }

    public String getPrimaryLabel() {
        return GDLocalizer.getLocalizedString(primaryLabelKey);
    }

    public String getActivationUser() {
        return activationUser;
    }

    public String getHintText() {
       return GDLocalizer.getLocalizedString(hintKey);
    }

    public String getHeaderText() {
        return GDLocalizer.getLocalizedString(headerKey);
    }

    public String getSecondaryLabel() {
        return GDLocalizer.getLocalizedString(secondaryLabelKey);
    }

    @Override
    public void onResume() {
        // Each resume posts an event addressed to this block that re-enables the provisioning
        // controls.
        EventBus.post(new EventBuilder(UiEventType.UI_PROVISION_ENABLE_CONTROLS).getEvent(), this);
    }

    public String getActivationUrl() {
        return activationUrl;
    }

    public String getDescriptionText() {
        return GDLocalizer.getLocalizedString(descriptionKey2);
    }

	/**
	 * Only the advanced and basic settings screens have native state text, fetched by handle; any
	 * other screen type gets an empty string. getStateHint follows the same rule.
	 */
	public String getStateText() {
		if(this.getUiType() == UiScreen.UI_ADVANCED_SETTINGS)
			return BBDUIHelper.getAdvancedStateText(getHandle());
		else if(this.getUiType() == UiScreen.UI_BASIC_SETTINGS)
			return BBDUIHelper.getBasicStateText(getHandle());
		return "";
	}

	public String getStateHint() {
		if(this.getUiType() == UiScreen.UI_ADVANCED_SETTINGS)
			return BBDUIHelper.getAdvancedStateHint(getHandle());
		else if(this.getUiType() == UiScreen.UI_BASIC_SETTINGS)
			return BBDUIHelper.getBasicStateHint(getHandle());
		return "";
	}
	
	public String getTitleText() {
        return GDLocalizer.getLocalizedString(titleKey3);
    }

	@Override
	public BaseView createView(Context ctx, ViewContainer screen, ServiceProvider provider) {
		return new ActivationView(ctx, screen, this, provider);
	}

    @Override
    public void onMessage(MessageType eventId, Object value) {
        GDLog.logIfEnabled(16, "ActivationUI.onMessage IN: " + eventId + "\n");
        // Cases are MessageType ordinals, so they follow the enum's declaration order.
        switch (eventId.ordinal()) {
        // Login submission: TextUtils.isEmpty treats both null and "" as empty, and either one
        // selects direct provisioning; any other server URL goes through startProvisionOverBcp.
        case 0: {
	        ActivationMsg loginMsg = (ActivationMsg) value;

	        if (TextUtils.isEmpty(loginMsg.serverUrl)) {
	            this.clearPendingMessage();
	            
	            GDEProvisionManager pm = (GDEProvisionManager) this.provisionManager;
	            // The result is checked at once. On failure an update event goes back to this
	            // block with success false, the localized provision-error text as title, the
	            // localized word Error as message and a null action.
	            boolean isSuccess = pm.startProvision(this.getHandle(), loginMsg.username, loginMsg.password).isSuccess();
	            if (isSuccess) {
	                this.clearPendingMessage();
	                activationUrl = loginMsg.username;
	                activationUser = loginMsg.password;
	            } else {
	                String message = BBDUILocalizationHelper.getProvisionErrorKey(this);
	                EventBus.post(new EventBuilder(
                                UiEventType.UI_PROVISION_UPDATE)
	                .setSuccess(false)
	                .setMessage(GDLocalizer.getLocalizedString("Error"))
	                .setTitle(GDLocalizer.getLocalizedString(message))
	                .setAction((Runnable) null).getEvent(), this);
	            }
	        } else {
	            // This path does not inspect a result and clears the stored user after starting.
	            GDEProvisionManager pm = (GDEProvisionManager) this.provisionManager;
	            pm.startProvisionOverBcp(this.getHandle(), loginMsg.username, loginMsg.password, loginMsg.serverUrl);
	            activationUrl = loginMsg.username;
	            activationUser = "";
	        }
        }
            break;
        case 5:
        {
            // Checks the camera feature through the context held by ContextHolder; without a
            // camera the not-supported screen is requested instead of the scanner, and the event
            // is logged.
            boolean has_camera = ContextHolder.getInstance().getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);

            if (has_camera)
            {
                CoreUI.requestQRCodeScanUI();
            }
            else
            {
                GDLog.logIfEnabled(14, "ActivationUI.handleButtonQRCodeScan: device doesn't have a camera \n");
                CoreUI.requestQRCodeNotSupportedUI();
            }
        }
            break;
        case 10:
        {
            // From advanced settings the current screen is closed and the activation screen
            // reopened with the stored values. From basic settings the advanced screen is
            // requested with an empty third argument. Any other screen only refreshes.
            if(this.getUiType() == UiScreen.UI_ADVANCED_SETTINGS)
            {
            	CoreUI.closeUI(this.getHandle());
                CoreUI.requestActivationUI(activationUrl, activationUser);
            }
            else if (this.getUiType() == UiScreen.UI_BASIC_SETTINGS)
            {
                CoreUI.requestAdvancedSettingsUI(activationUrl, activationUser, "");
            }
            else
            {
            	this.refresh();
            }
        }
            break;
        case 11: {
            // When the block is disabled and the native side holds a pending action, that action
            // runs and the default action is skipped. In every other case the pending message is
            // cleared before performAction.
            if (!isEnabled()) {
                if (BBDUIHelper.hasPendingAction(getHandle())) {
                    PendingActionManager.getInstance().runPendingAction();
                    break;
                }
            }

            this.clearPendingMessage();
            BBDUIHelper.performAction(this.getHandle());
        }
            break;
        default:
            super.onMessage(eventId, value);
            break;
        }
    }
    
    /**
     * Presets the values that the settings case in onMessage later passes when switching screens.
     */
    public void setActivationCredentials(String activationServer, String username, String testServer) {
    	activationUrl = activationServer;
    	activationUser = username;
    }
    
    /**
     * Replaces only the user; the stored URL is kept.
     */
    public void setActivationUser(String activationUsername, String testServer) {
    	activationUser = activationUsername;
    }	
}
