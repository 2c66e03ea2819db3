/*
 * Turns a click on any view into a cancel message, with no payload, sent through the event bus on
 * behalf of the authentication screen given at construction.
 */
package com.solmetro.gd.ndkproxy.ui.data;

import android.view.View;

import com.solmetro.gd.uievents.EventBus;
import com.solmetro.gd.uievents.MessageType;

public class CancelClickListener implements View.OnClickListener {
    public final AuthenticationUI ui;

    public CancelClickListener(AuthenticationUI ui) {
        this.ui = ui;
    }

    @Override
    public void onClick(View view) {
        EventBus.sendMessage(ui, MessageType.MSG_UI_CANCEL, null);
    }
}
