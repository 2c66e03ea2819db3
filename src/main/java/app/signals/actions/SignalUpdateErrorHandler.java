/*
 * Turns the response of a signal-update request into exactly one listener callback on the manager.
 * A success reports the updated channel; an error reports a code.
 */
package app.signals.actions;

import com.torrotra.android.core.api.coreObjects.Channel;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.signals.SignalsManager;

import rx.functions.Action1;

import org.apache.commons.lang.StringUtils;

public final class SignalUpdateErrorHandler implements Action1 {
    public final SignalsManager manager;

    public SignalUpdateErrorHandler(SignalsManager manager) {
        this.manager = manager;
    }

    @Override
    public final void call(Object response) {
        DataResponse dataResponse = (DataResponse) response;
        if (dataResponse.isError()) {
            // EF_ERROR is tested first, so such responses report 451 with the server's
            // ERROR_MESSAGE whatever their message text says.
            if (dataResponse.getBoolean("EF_ERROR", false)) {
                manager.allListeners().onSignalUpdateError(451, (String) dataResponse.get("ERROR_MESSAGE"));
                return;
            } else if (StringUtils.contains(dataResponse.getMessage(), "Filter name conflict with existing filter:")) {
                manager.allListeners().onSignalUpdateError(-776, null);
                return;
            } else {
                // Any other error passes on the response's network error code.
                manager.allListeners().onSignalUpdateError(dataResponse.getNetworkErrorCode(), null);
                return;
            }
        }
        manager.allListeners().onSignalUpdated((Channel) dataResponse.get("channel"));
    }
}
