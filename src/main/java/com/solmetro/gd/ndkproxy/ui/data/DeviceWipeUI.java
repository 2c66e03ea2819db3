/*
 * Dialog block for the device-wipe screen. It fixes the title and cancelable flag, then builds the
 * primary text from either a pending wipe request id or the dialog's own error details. The
 * builder is prepared once in the constructor, so getPrimaryText reflects the request id present
 * at construction.
 */
package com.solmetro.gd.ndkproxy.ui.data;

import android.text.TextUtils;

import com.solmetro.gd.bbdui.DialogBlock;
import com.solmetro.gd.client.GDClient;
import com.solmetro.gd.ndkproxy.ui.GDBlock;
import com.solmetro.gd.ndkproxy.ui.UiScreen;
import com.solmetro.gd.ui2.ViewMarker;
import com.solmetro.gd.ui2.WipeMessageBuilder;
import com.solmetro.gd.utils.EmptyMarker;
import com.solmetro.gd.utils.GDLocalizer;

import java.util.Objects;

public class DeviceWipeUI extends DialogBlock {
    private final EmptyMarker marker;
    private WipeMessageBuilder wipeMessageBuilder;

    public DeviceWipeUI(long handle, int type, GDBlock block, ViewMarker blockHandler, EmptyMarker unlockCallback) {
        super(UiScreen.UI_DEVICE_WIPE, handle, type, "", block, blockHandler);
        this.marker = unlockCallback;
        initWipeRequest();
    }

    private void initWipeRequest() {
        cancelable = true;
        title = "Invalid Device";
        // Construction fails with NullPointerException when no unlock callback is supplied.
        Objects.requireNonNull(marker);
        String requestId = GDClient.getInstance().getWipeRequestId();
        
        wipeMessageBuilder = new WipeMessageBuilder(block, viewMarker);
        // With no request id, the error code, message and cancelable flag are used instead;
        // cancelable was set just above, so withDetails sees true.
        if (TextUtils.isEmpty(requestId)) {
            wipeMessageBuilder = wipeMessageBuilder.withDetails(getErrorCode(), getMessage(), isCancelable());
        } else {
            wipeMessageBuilder = wipeMessageBuilder.withRequestId(requestId);
        }
    }
    
    @Override
    public String getPrimaryText() {
        return wipeMessageBuilder.build();
    }
    
    @Override
    public String getSecondaryText() {
        // The fixed title is localized on each call and shown as the dialog's secondary text.
        return GDLocalizer.getLocalizedString(title);
    }

}
