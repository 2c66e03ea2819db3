/*
 * Click handler that runs a debug action with the clicked view's context and reports the action's
 * outcome through the shared logging callback.
 */
package app.debug.ui;

import android.view.View;

import com.torrotra.android.debug.DebugActivity;
import com.torrotra.android.debug.action.DebugAction;

public final class DebugActionClickListener implements View.OnClickListener {
    public final DebugAction action;

    @Override
    public void onClick(View view) {
        int i = DebugActivity.DEFAULT_CODE;
        // The singleton callback logs the finished action's message.
        action.run(view.getContext(), DebugLogCallback.INSTANCE);
    }

    public DebugActionClickListener(DebugAction debugAction) {
        this.action = debugAction;
    }
}
