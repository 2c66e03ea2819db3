/*
 * Success callback of the auth check. An error response goes to handleAuthResponse. Otherwise, if
 * CheckAuthService.shouldRefreshKey says the interval has passed, it sends a LoginRefreshRequest
 * (handled by LoginResponseHandler) plus a PodInfoRequest; if not, it just schedules the next
 * check.
 */
package app.service.callbacks;

import com.torrotra.android.BaseApp;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.request.PodInfoRequest;
import com.torrotra.android.core.api.request.login.LoginRefreshRequest;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.service.CheckAuthService;

import java.util.Objects;

import rx.functions.Action1;
import timber.log.Timber;

public final class LoginRefreshHandler implements Action1 {
    public final CheckAuthService checkAuthService;

    public LoginRefreshHandler(CheckAuthService checkAuthService) {
        this.checkAuthService = checkAuthService;
    }

    @Override // rx.functions.Action1
    public final void call(Object response) {
        DataResponse dataResponse = (DataResponse) response;
        String tag = CheckAuthService.TAG;
        Objects.requireNonNull(checkAuthService);
        if (dataResponse.isError()) {
            checkAuthService.handleAuthResponse(dataResponse);
            return;
        }
        int refreshTokenPeriod = BaseApp.getCoreComponentFactory().getAppPolicy().advancedAllows().refreshTokenPeriod();
        // Policy period is in hours; without one, refresh once a day
        long refreshInterval = refreshTokenPeriod > 0 ? refreshTokenPeriod * 3600000L : 86400000L;
        if (CheckAuthService.shouldRefreshKey(refreshInterval)) {
            Timber.i("Refreshing key ... ", new Object[0]);
            DataServer.instance().execute(new LoginRefreshRequest()).subscribe(new LoginResponseHandler(checkAuthService), new CheckAuthErrorHandler(checkAuthService));
            // Subscribed with no callbacks, so nothing here reacts to its result.
            DataServer.instance().execute(new PodInfoRequest()).subscribe();
            // This path does not schedule the next check itself; the chain ends in
            // KeyManagerLoginHandler or CheckAuthErrorHandler, which do.
            return;
        }
        checkAuthService.scheduleAuthCheck();
    }
}
