package com.torrotra.android.utils;

import android.util.Base64;

import androidx.annotation.NonNull;

import com.torrotra.android.BaseApp;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.RemoteDataManager;
import com.torrotra.android.core.api.RemoteRequestCallback;
import com.torrotra.android.core.api.coreObjects.FirstLoginSettings;
import com.torrotra.android.core.api.coreObjects.UserSettings;
import com.torrotra.android.core.api.request.BaseDataRequest;
import com.torrotra.android.core.api.request.PushNotificationsRequest;
import com.torrotra.android.core.api.request.login.KMLogoutRequest;
import com.torrotra.android.core.api.request.login.LogoutRequest;
import com.torrotra.android.network.http.Request;

import org.apache.commons.lang.StringUtils;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import timber.log.Timber;

/**
 * Signs the user in and out of the app's local state.
 */
public final class UserSettingsUtils {

    /** How long logout waits for the server calls before clearing the session anyway. */
    public static final long LOGOUT_REQUESTS_TIMEOUT_SECONDS = 10;

    private UserSettingsUtils() {
    }

    /**
     * The key of the local database, made once per installation and kept in the user settings.
     */
    @NonNull
    public static synchronized String getDBKey() {
        UserSettings settings = UserSettings.get();
        String key = settings.getDBKey();
        if (StringUtils.isEmpty(key)) {
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            key = Base64.encodeToString(bytes, Base64.NO_WRAP);
            settings.edit().setdbPwKey(key).apply();
        }
        return key;
    }

    /**
     * Marks the user signed in and starts the signed-in services.
     */
    public static void login() {
        // The pod signed in to is where the next start restores the session (BaseApp.restoreSessionInfo).
        UserSettings.get().edit().setIsUserLoggedIn(true).setEndpointPrefix(DataServer.instance().getEndpointPrefix()).apply();
        FirstLoginSettings.get().edit().setIsFirstLogin(false).apply();
        BaseApp.runOnLoggedInCallbacks();
    }

    /**
     * Stops the signed-in services, tells the pod and the key manager that the session ends and
     * unregisters push, then clears the session and the local data.
     *
     * @param deleteLastPropertyMap also forget the pod the user last signed in to (after a wipe or
     *                              failed PIN entries)
     */
    public static void logout(boolean deleteLastPropertyMap) {
        UserSettings settings = UserSettings.get();
        boolean wasLoggedIn = settings.isUserLogin();

        BaseApp.runOnLoggedOutCallbacks();

        UserSettings.Editor editor = settings.edit().setIsUserLoggedIn(false);
        if (deleteLastPropertyMap) {
            editor.setEndpointPrefix(null);
        }
        editor.apply();

        final DataServer dataServer = DataServer.instance();
        if (!wasLoggedIn) {
            clearLocalData(dataServer);
            return;
        }

        List<Observable<?>> requests = new ArrayList<>();
        String fcmToken = settings.getFCMToken();
        if (StringUtils.isNotEmpty(fcmToken)) {
            requests.add(builtNow(dataServer.remoteDataManager, new PushNotificationsRequest(fcmToken, DeviceUtils.getDeviceId(), false)));
        }
        requests.add(builtNow(dataServer.remoteDataManager, new LogoutRequest()));
        requests.add(builtNow(dataServer.remoteDataManager, new KMLogoutRequest()));

        // The calls are built here, with the session they end, as the start screen opened next
        // clears it (DataServer.clearSessionInfo). They are sent one after another: the pod's
        // logout ends the session the unregistering is sent with. The local data is cleared once
        // they answered (or gave up).
        Observable.concatDelayError(requests)
                .timeout(LOGOUT_REQUESTS_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .subscribe(response -> { },
                        error -> {
                            Timber.w(error, "Logout requests failed");
                            clearLocalData(dataServer);
                        },
                        () -> clearLocalData(dataServer));
    }

    /**
     * The HTTP request of the call, built now; it is sent when the observable is subscribed.
     */
    @NonNull
    private static Observable<?> builtNow(@NonNull RemoteDataManager remoteDataManager, @NonNull BaseDataRequest<?> dataRequest) {
        Request httpRequest = remoteDataManager.getRequest(dataRequest);
        return RxUtils.makeObservable(Observable.create(subscriber -> remoteDataManager.getHttpClient().performAsyncRequest(httpRequest,
                new RemoteRequestCallback(remoteDataManager, dataRequest, subscriber, httpRequest))));
    }

    /**
     * Drops the signed-out user's data, then closes the emptied database (which forgets the cached
     * user id) and has the app open a new one for the next sign-in.
     */
    private static void clearLocalData(@NonNull DataServer dataServer) {
        dataServer.clearAllData();
        dataServer.closeDB();
        BaseApp app = (BaseApp) BaseApp.getContext().getApplicationContext();
        // The modules' conversation database goes too (SymphonyDatabase.clear), so the next user
        // starts from an empty one rather than the previous user's keys and messages.
        try {
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
                    app.getDependenciesContainer().getDatabaseDependencies().symphonyDatabase().clear(app, continuation));
        } catch (InterruptedException e) {
            Timber.w(e, "Clearing the conversation database was interrupted");
            Thread.currentThread().interrupt();
        }
        app.checkDBStatusAndInitializeItIfNeeded();
    }
}
