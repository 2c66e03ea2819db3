/*
 * Handles the push registration reply. On success it saves the returned channel and subscribeKey
 * as preferences, restarts the PubNub service and stops the registration service. An error
 * response instead schedules another registration attempt.
 */
package app.service.callbacks;

import com.torrotra.android.BaseApp;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.pubnub.PubNubService;
import com.torrotra.android.service.PushRegistrationService;

import java.util.Objects;

import rx.functions.Action1;

public final class PushRegistrationResponseHandler implements Action1 {
    public final PushRegistrationService pushRegistrationService;

    public PushRegistrationResponseHandler(PushRegistrationService pushRegistrationService) {
        this.pushRegistrationService = pushRegistrationService;
    }

    @Override // rx.functions.Action1
    public final void call(Object response) {
        DataResponse dataResponse = (DataResponse) response;
        int i = PushRegistrationService.DEFAULT_FLAG;
        Objects.requireNonNull(pushRegistrationService);
        if (!dataResponse.isError()) {
            String channel = dataResponse.get("channel").toString();
            // The preferences are written before the restart below.
            DataServer.instance().setPreference("channel", channel);
            String subscribeKey = dataResponse.get("subscribeKey").toString();
            DataServer.instance().setPreference("subscribeKey", subscribeKey);
            // Restart PubNub so it picks up the new channel and key
            PubNubService.stopPubNubService(BaseApp.getContext());
            PubNubService.startPubNubService(BaseApp.getContext());
            // The service stops only after a successful registration; the error path schedules a
            // retry instead.
            pushRegistrationService.stopSelf();
            return;
        }
        // Reached only for error responses; request failures go to PushRegistrationErrorHandler
        // instead.
        pushRegistrationService.scheduleRegistration();
    }
}
