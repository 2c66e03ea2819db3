/*
 * Last step of the auth refresh chain. On success it stores the key manager's session cookie and
 * CSRF token from the login reply, invalidates the cached SessionInfo and schedules the next auth
 * check. An error response is passed to CheckAuthService.handleAuthResponse instead.
 */
package app.service.callbacks;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.request.login.LoginRequest;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.service.CheckAuthService;
import com.torrotra.modules.session.info.SessionInfo;

import java.util.Objects;

import rx.functions.Action1;

public final class KeyManagerLoginHandler implements Action1 {
    public final CheckAuthService checkAuthService;

    public KeyManagerLoginHandler(CheckAuthService checkAuthService) {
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
        // The key manager's reply is read under "loginResponse", whereas LoginResponseHandler
        // reads "loginInfo" from the main login.
        LoginRequest.LoginInfo loginInfo = (LoginRequest.LoginInfo) dataResponse.get("loginResponse");
        String skey = loginInfo.skey;
        String antiCsrf = loginInfo.antiCsrf;
        DataServer instance = DataServer.instance();
        instance.setKeyManagerSessionCookie(skey);
        instance.setKeyManagerCsrfToken(antiCsrf);
        // Cached session info is dropped only after both new credentials are stored.
        SessionInfo.INSTANCE.invalidate();
        checkAuthService.scheduleAuthCheck();
    }
}
