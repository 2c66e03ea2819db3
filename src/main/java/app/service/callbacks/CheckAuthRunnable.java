/*
 * One round of the periodic auth check. It stops the service when the app is hidden or no user is
 * logged in. Otherwise it sends a SymphonyCheckAuthRequest whose success goes to
 * LoginRefreshHandler and whose error goes to CheckAuthErrorHandler.
 */
package app.service.callbacks;

import com.torrotra.android.BaseApp;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.UserSettings;
import com.torrotra.android.core.api.request.SymphonyCheckAuthRequest;
import com.torrotra.android.service.CheckAuthService;

import java.util.Objects;

import timber.log.Timber;

public final class CheckAuthRunnable implements Runnable {
    public final CheckAuthService checkAuthService;

    public CheckAuthRunnable(CheckAuthService checkAuthService) {
        this.checkAuthService = checkAuthService;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String tag = CheckAuthService.TAG;
        Objects.requireNonNull(checkAuthService);
        // Either condition ends the cycle here: stopSelf is called and no further check is
        // scheduled.
        if (!BaseApp.isAppVisible() || !UserSettings.get().isUserLogin()) {
            checkAuthService.stopSelf();
            return;
        }
        Timber.d("Running check auth", new Object[0]);
        DataServer.instance().execute(new SymphonyCheckAuthRequest()).subscribe(new LoginRefreshHandler(checkAuthService), new CheckAuthErrorHandler(checkAuthService));
    }
}
