package com.solmetro.gd.bbdui;

import android.content.Context;

import com.solmetro.gd.ndkproxy.ui.GDBlock;
import com.solmetro.gd.ndkproxy.ui.UiScreen;
import com.solmetro.gd.ui.GDBlockView;
import com.solmetro.gd.ui.ViewContainer;
import com.solmetro.gd.ui.base_ui.BaseUIView;
import com.solmetro.gd.ui2.DialogContentBuilder;
import com.solmetro.gd.ui2.ViewMarker;
import com.solmetro.gd.ui_control.ServiceProvider;
import com.solmetro.gd.uievents.UiEvent;
import com.solmetro.gd.uievents.UiEventType;

/**
 * Dialog fields a constructor does not take keep Java defaults: null text, errorCode 0, false
 * flags. dialogId stays -1 unless the fourth constructor sets it.
 */
public abstract class DialogBlock extends BaseUIBlock {

    /**
     * Contains the type of a given Generic Dialog. Based upon this
     * value the Generic Dialog is processed appropriately
     * by the base layer of the UI
     */
    public static enum DialogType {

        /**
         * A general dialog type that should be used in
         * most situations, except for a special case of
         * dealing with a Wipe or a Reset command
         */
        UI_DIALOG_NONE,

        /**
         * This Dialog type should be received when the message
         * to the End User needs to be displayed, and Wipe or Reset
         * operation needs to be carried out.
         */
        UI_DIALOG_DEVICE_WIPE_OR_RESET
    }

    public String title;
    public String message;
    public boolean touchable;
    public int errorCode;
    public boolean dismissable; //should be set to false by default
    public int dialogId = -1;
    public DialogType dialogType = DialogType.UI_DIALOG_NONE;

    /**
     * Dialog content built by {@link #buildContent()}
     */
    public String content = "";

    /**
     * Is Cancelable dialog
     */
    public boolean cancelable = false;

    public final GDBlock block;
    public final ViewMarker viewMarker;

    public DialogBlock(UiScreen uiType, long handle, GDBlock block, ViewMarker viewMarker) {
        super(uiType, handle);
        this.block = block;
        this.viewMarker = viewMarker;
    }

    public DialogBlock(UiScreen uiType, long handle, int errorCode, String message, GDBlock block, ViewMarker viewMarker) {
        super(uiType, handle);
        this.errorCode = errorCode;
        this.message = message;
        this.block = block;
        this.viewMarker = viewMarker;
    }

    public DialogBlock(final UiScreen uiType, long handle, int errorCode, String title, String message, GDBlock block, ViewMarker viewMarker) {
        super(uiType, handle);
        this.errorCode = errorCode;
        this.title = title;
        this.message = message;
        this.block = block;
        this.viewMarker = viewMarker;
    }

    public DialogBlock(UiScreen uiType, long handle, boolean touchable, boolean dismissable, int dialogId, GDBlock block, ViewMarker viewMarker) {
        super(uiType, handle);
        this.touchable = touchable;
        this.dismissable = dismissable;
        this.dialogId = dialogId;
        this.block = block;
        this.viewMarker = viewMarker;
    }

    /**
     * Get the error code associated with this block
     *
     * @return the error code of this block
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Run this only after errorCode, message and cancelable hold their final values, because
     * content is built from them at this moment. Later changes are not reflected until the next
     * call. The "Blocked" title is not localized here.
     */
    public void buildContent() {
        // only error codes 18 and 24 keep a non-empty title of their own
        if ((this.errorCode != 18 && this.errorCode != 24)
                || this.title == null || this.title.length() == 0) {
            this.title = "Blocked";
        }
        this.content = new DialogContentBuilder(this.block, this.viewMarker)
                .build(errorCode, message, cancelable).toHtml();
    }

    /**
     * Returns the body of the dialog
     *
     * @return body of the dialog
     */
    public String getMessage() {
        return message;
    }

    /**
 * Get Dialog ID
 *
 * @return the value of <code>dialogId</code>
 */
    public int getDialogId() {
        return dialogId;
    }

    /**
     * Check if the Dialog is cancelable
     *
     * @return value of <code>cancelable</code>
     */
    public boolean isCancelable() {
        return this.cancelable;
    }

    /**
     * The dialog can be dismissed by pressing the back-button or by tapping the area outside of the dialog
     *
     * @return <code>true</code> - yes, <code>false</code> - no
     */
    public boolean isDismissable() {
        return this.dismissable;
    }

    /**
     * The dialog can be dismissed by tapping the area outside of the dialog
     *
     * @return <code>true</code> - yes, <code>false</code> - no
     */
    public boolean isTouchable() {
        return this.touchable;
    }

    /**
     * Reset the dialog type.
     * <p>
     * Resets the dialog type to UI_DIALOG_NONE.
     * This method must be called when dialog is closed or dismissed..
     */
    public void resetDialogType() {
        dialogType = DialogType.UI_DIALOG_NONE;
    }


    // IDialog Methods

    /**
     * Returns the dialog type.
     *
     * @return {@link DialogType} enum
     */
    public DialogType getDialogType() {
        return dialogType;
    }

    @Override
    public BaseUIView createView(Context context, final ViewContainer viewGroup, final ServiceProvider serviceProvider) {
        return new GDBlockView(context, viewGroup, this, serviceProvider);
    }

    @Override
    public void setPendingMessage(UiEvent pendingMessage) {
        // Wipe-or-reset events are not kept as the pending message.
        if (pendingMessage.getType() != UiEventType.UI_OPEN_WIPE_OR_RESET_DIALOG) {
            super.setPendingMessage(pendingMessage);
        } else {
            dialogType = DialogType.UI_DIALOG_DEVICE_WIPE_OR_RESET;
        }
    }

    public abstract String getPrimaryText();

    public abstract String getSecondaryText();
}
