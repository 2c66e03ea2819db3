/*
 * Models the QR-code scan screen and the handling of what its view reports. The constructor
 * resolves localization keys for the title, subtitle and button, and the screen supplies a
 * QrCodeScanView for display. On resume it posts a QR provisioning update event from itself. A
 * scanned login with a password starts provisioning for this handle and closes the screen. A login
 * without a password opens the no-password and advanced-settings screens instead. Any other
 * message falls through to the base block.
 */
package com.solmetro.gd.ndkproxy.ui.data;

import android.content.Context;

import com.solmetro.gd.uievents.EventBuilder;
import com.solmetro.gd.uievents.EventBus;
import com.solmetro.gd.uievents.UiEventType;
import com.solmetro.gd.uievents.MessageType;
import com.solmetro.gd.messages.QrCodeLoginData;
import com.solmetro.gd.ndkproxy.GDLog;
import com.solmetro.gd.ndkproxy.enterprise.GDEProvisionManager;
import com.solmetro.gd.ndkproxy.ui.BBDUILocalizationHelper;
import com.solmetro.gd.ndkproxy.ui.CoreUI;
import com.solmetro.gd.ndkproxy.ui.UiScreen;
import com.solmetro.gd.ui.QrCodeScanView;
import com.solmetro.gd.ui.ViewContainer;
import com.solmetro.gd.ui.base_ui.BaseUIView;
import com.solmetro.gd.ui_control.ServiceProvider;
import com.solmetro.gd.bbdui.BaseUIBlock;
import com.solmetro.gd.utils.GDLocalizer;

public class QrCodeScanUI extends BaseUIBlock {


    private final ProvisionHandler provisionManager;
    private String titleKey;
    private String subtitleKey;
    private String buttonKey;


    public QrCodeScanUI(long handle, ProvisionHandler provisionManager) {
        super(UiScreen.UI_QR_CODE_SCAN, handle);
        this.provisionManager = provisionManager;
        // Keys are looked up once here, while the getters translate them on every call rather than
        // caching the text.
        titleKey = BBDUILocalizationHelper.getQrCodeScanTitleKey(this);
        subtitleKey = BBDUILocalizationHelper.getQrCodeScanSubtitleKey(this);
        buttonKey = BBDUILocalizationHelper.getQrCodeScanButtonKey(this);
    }

    @Override
    public void onResume() {
        EventBus.postEventFrom(new EventBuilder(UiEventType.UI_QR_CODE_PROVISION_UPDATE).getEvent(), this);
    }

    public String getButtonText() {
        return GDLocalizer.getLocalizedString(buttonKey);
    }

    public String getSubtitle() {
        return GDLocalizer.getLocalizedString(subtitleKey);
    }

    public String getTitle() {
        return GDLocalizer.getLocalizedString(titleKey);
    }

    @Override
    public BaseUIView createView(Context context, ViewContainer ui, ServiceProvider styleProvider) {
        return new QrCodeScanView(context, ui, this, styleProvider);
    }

    @Override
    public void onMessage(MessageType msgType, Object msgObject) {
        // Cases match MessageType ordinals, so reordering that enum's constants changes which
        // branch runs.
        switch (msgType.ordinal()) {
            case 11:
                CoreUI.closeUI(getHandle());
                break;
            case 12:
                QrCodeLoginData loginMsg = (QrCodeLoginData) msgObject;

                // With an empty password nothing is provisioned and this screen is left open. The
                // no-password screen is requested, then advanced settings prefilled with the
                // scanned username and server URL and an empty password.
                if (loginMsg.password.isEmpty()) {
                    GDLog.logIfEnabled(14, "QRCodeScanUI.onMessage: password is empty");
                    CoreUI.requestQRCodeNoPasswordUI();
                    CoreUI.requestAdvancedSettingsUI(loginMsg.username, "", loginMsg.serverUrl);
                } else {
                    GDLog.logIfEnabled(14, "QRCodeScanUI.onMessage: start provision");
                    ((GDEProvisionManager) provisionManager).startProvisionOverBcp(getHandle(), loginMsg.username, loginMsg.password, loginMsg.serverUrl);
                    CoreUI.closeUI(getHandle());
                }
                break;
            default:
                super.onMessage(msgType, msgObject);
        }
    }
}
