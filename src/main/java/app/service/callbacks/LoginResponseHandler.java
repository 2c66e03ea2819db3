/*
 * Handles the LoginRefreshRequest reply. On success it stores the new session cookie and CSRF
 * token, invalidates SessionInfo and records the refresh time. It then sends a KMSkeyLoginRequest
 * with the same skey, whose reply goes to KeyManagerLoginHandler. An error response goes to
 * handleAuthResponse.
 */
package app.service.callbacks;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.request.login.KMSkeyLoginRequest;
import com.torrotra.android.core.api.request.login.LoginRequest;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.service.CheckAuthService;
import com.torrotra.modules.session.info.SessionInfo;

import java.util.Objects;

import rx.functions.Action1;

public final class LoginResponseHandler implements Action1 {
    public final CheckAuthService checkAuthService;

    public LoginResponseHandler(CheckAuthService checkAuthService) {
        this.checkAuthService = checkAuthService;
    }

    @Override // rx.functions.Action1
    public final void call(Object response) {
        DataResponse dataResponse = (DataResponse) response;
        String tag = CheckAuthService.TAG;
        Objects.requireNonNull(checkAuthService);
        if (dataResponse.isError()) {
            // This path schedules nothing itself.
            checkAuthService.handleAuthResponse(dataResponse);
            return;
        }
        LoginRequest.LoginInfo loginInfo = (LoginRequest.LoginInfo) dataResponse.get("loginInfo");
        String skey = loginInfo.skey;
        String antiCsrf = loginInfo.antiCsrf;
        DataServer.instance().setSessionCookie(skey);
        DataServer.instance().setCsrfToken(antiCsrf);
        SessionInfo.INSTANCE.invalidate();
        // Stamped as soon as the main session is refreshed, before the key manager login has any
        // result.
        CheckAuthService.updateLastCookieRefreshTime();
        // Log in to the key manager with the refreshed session key
        DataServer.instance().execute(new KMSkeyLoginRequest(skey)).subscribe(new KeyManagerLoginHandler(checkAuthService), new CheckAuthErrorHandler(checkAuthService));
    }
}
