/*
 * One push registration attempt. It stops the service if no user is logged in. Otherwise it gets
 * an FCM token for the app's sender id, falling back to the device id, and saves it in
 * UserSettings. It then sends a PushNotificationsRequest, with success going to
 * PushRegistrationResponseHandler and failure to PushRegistrationErrorHandler.
 */
package app.service.callbacks;

import com.google.firebase.iid.FirebaseInstanceId;
import com.torrotra.android.BaseApp;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.UserSettings;
import com.torrotra.android.core.api.request.PushNotificationsRequest;
import com.torrotra.android.service.PushRegistrationService;
import com.torrotra.android.utils.DeviceUtils;

import java.io.IOException;
import java.util.Objects;

import timber.log.Timber;
import org.apache.commons.lang.StringUtils;

public final class PushRegistrationRunnable implements Runnable {
    public final PushRegistrationService pushRegistrationService;

    public PushRegistrationRunnable(PushRegistrationService pushRegistrationService) {
        this.pushRegistrationService = pushRegistrationService;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String token;
        int i = PushRegistrationService.DEFAULT_FLAG;
        Objects.requireNonNull(pushRegistrationService);
        if (!UserSettings.get().isUserLogin()) {
            pushRegistrationService.stopSelf();
            return;
        }
        String deviceId = DeviceUtils.getDeviceId();
        try {
            token = FirebaseInstanceId.getInstance().getToken(BaseApp.getCoreComponentFactory().getGCMDefaultSenderId(), "FCM");
        } catch (IOException e) {
            Timber.e(e, "Failed to get the device token", new Object[0]);
            token = deviceId;
        }
        // Fall back to the device id when no token is available
        if (StringUtils.isEmpty(token)) {
            token = deviceId;
        }
        // Saved before the request is sent, so the stored token changes even if registration then
        // fails.
        UserSettings.get().edit().setFCMToken(token).apply();
        DataServer.instance().execute(new PushNotificationsRequest(token, deviceId, true)).subscribe(new PushRegistrationResponseHandler(pushRegistrationService), new PushRegistrationErrorHandler(pushRegistrationService));
    }
}
