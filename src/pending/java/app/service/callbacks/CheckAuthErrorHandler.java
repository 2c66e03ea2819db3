package app.service.callbacks;

import com.torrotra.android.service.CheckAuthService;

import java.util.Objects;

import m.c0.b_2;
import n.a.d_2;

public final class CheckAuthErrorHandler implements b_2 {
    public final CheckAuthService checkAuthService;

    public CheckAuthErrorHandler(CheckAuthService checkAuthService) {
        this.checkAuthService = checkAuthService;
    }

    @Override // m.c0.b_2
    public final void call(Object obj) {
        CheckAuthService checkAuthService = this.checkAuthService;
        Throwable error = (Throwable) obj;
        String tag = CheckAuthService.TAG;
        Objects.requireNonNull(checkAuthService);
        // The error is logged and another check is scheduled, so a failed request does not end the
        // periodic auth cycle.
        d_2.d.e(error);
        checkAuthService.scheduleAuthCheck();
    }
}
