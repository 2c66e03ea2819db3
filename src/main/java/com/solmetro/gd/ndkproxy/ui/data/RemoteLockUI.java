/*
 * Dialog for a blocking error that builds its text at construction. Error type 12 gets remote-lock
 * content: a fixed title, plus either a custom message from the client's remote-lock URL or a
 * default message built from the error code. Every other type uses the inherited content builder.
 * Only type 12 is always dismissable. A message with ordinal 4 asks the block to remote-unlock
 * this handle.
 */
package com.solmetro.gd.ndkproxy.ui.data;

import android.text.TextUtils;

import com.solmetro.gd.block.BlockMessageBuilder;
import com.solmetro.gd.ui2.ViewMarker;
import com.solmetro.gd.client.GDClient;
import com.solmetro.gd.uievents.MessageType;
import com.solmetro.gd.ndkproxy.ui.GDBlock;
import com.solmetro.gd.ndkproxy.ui.UiScreen;
import com.solmetro.gd.bbdui.DialogBlock;
import com.solmetro.gd.utils.EmptyMarker;
import com.solmetro.gd.utils.GDLocalizer;

import java.util.Objects;

public class RemoteLockUI extends DialogBlock {
    private final EmptyMarker emptyMarker;

    public RemoteLockUI(int errorType, String user, String description, long handle,
                        GDBlock block, ViewMarker providerMarker, EmptyMarker emptyMarker) {
        super(UiScreen.UI_BLOCK, handle, errorType, user, description, block, providerMarker);
        this.emptyMarker = emptyMarker;
        // error type 12 is the remote lock block
        if (errorType == 12)
            initRemoteLock();
        else
            buildContent();
    }

    /**
     * Runs only for error type 12, so emptyMarker is required non-null only on this path. Other
     * error types accept a null marker.
     */
    private void initRemoteLock() {
        title = "Remote Lock";
        // Throws NullPointerException here when no marker was supplied.
        Objects.requireNonNull(emptyMarker);
        String url = GDClient.getInstance().getRemoteLockUrl();

        BlockMessageBuilder styleProvider = new BlockMessageBuilder(block, viewMarker);
        // A null or empty URL falls back to the default message, which uses the error code,
        // message and cancelable flag. Otherwise the URL drives a custom message.
        if (TextUtils.isEmpty(url))
            styleProvider.setDefaultMessage(getErrorCode(), getMessage(), isCancelable());
        else
            styleProvider.setCustomMessage(url);
        content = styleProvider.build();
    }

    @Override
    public String getPrimaryText() {
        return content;
    }

    @Override
    public String getSecondaryText() {
        // The title set above is used as the localization key, so "Remote Lock" is looked up
        // rather than shown directly.
        return GDLocalizer.getLocalizedString(title);
    }

    @Override
    public boolean isDismissable() {
        if (getErrorCode() == 12)
            return true;
        else
            return super.isDismissable();
    }

    @Override
    public void onMessage(MessageType msgType, Object msgObject) {
        switch (msgType.ordinal()) {
            // Ordinal-based: reordering MessageType changes which message triggers the unlock.
            case 4:
                block.remoteUnlock(getHandle());
                break;

            default:
                super.onMessage(msgType, msgObject);
        }
    }
}
