/*
 * Rx error callback for the auth-check requests. It logs the Throwable with Timber and schedules
 * the next auth check, so a failed request does not end the periodic cycle.
 */
package app.service.callbacks;

import com.torrotra.android.service.CheckAuthService;

import java.util.Objects;

import rx.functions.Action1;
import timber.log.Timber;

public final class CheckAuthErrorHandler implements Action1 {
    public final CheckAuthService checkAuthService;

    public CheckAuthErrorHandler(CheckAuthService checkAuthService) {
        this.checkAuthService = checkAuthService;
    }

    @Override // rx.functions.Action1
    public final void call(Object throwable) {
        Throwable error = (Throwable) throwable;
        String tag = CheckAuthService.TAG;
        Objects.requireNonNull(checkAuthService);
        Timber.e(error);
        checkAuthService.scheduleAuthCheck();
    }
}
