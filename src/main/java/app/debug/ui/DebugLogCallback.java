/*
 * Shared callback for debug actions that writes each completion message to the debug log, whatever
 * the success flag says.
 */
package app.debug.ui;

import com.torrotra.android.debug.DebugActivity;
import com.torrotra.android.debug.action.DebugAction;

import timber.log.Timber;

public final class DebugLogCallback implements DebugAction.Callback {
    public static final DebugLogCallback INSTANCE = new DebugLogCallback();

    @Override
    public void done(boolean success, String message) {
        int i = DebugActivity.DEFAULT_CODE;
        // The message is used as the format string, with no arguments.
        Timber.d(message, new Object[0]);
    }
}
