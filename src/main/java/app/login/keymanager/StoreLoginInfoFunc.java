/*
 * Takes a successful login response and reads the LoginInfo under loginResponse. It stores the
 * session key and anti-CSRF token on the shared DataServer as the key manager cookie and token,
 * then emits SUCCESS once.
 */
package app.login.keymanager;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.request.login.LoginRequest;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.login.kmlogin.KeyManagerLoginManager;

import rx.Observable;
import rx.functions.Func1;
import rx.internal.util.ScalarSynchronousObservable;

public final class StoreLoginInfoFunc implements Func1<DataResponse, Observable<KeyManagerLoginManager.KeyManagerLoginResponse>> {

    public static final StoreLoginInfoFunc INSTANCE = new StoreLoginInfoFunc();

    @Override
    public Observable<KeyManagerLoginManager.KeyManagerLoginResponse> call(final DataResponse data) {
        // Throws ClassCastException if the entry is not a LoginInfo, and NullPointerException on
        // the next line if it is null.
        final LoginRequest.LoginInfo response = (LoginRequest.LoginInfo) data.get("loginResponse");
        final String skey = response.skey;
        final String csrf = response.antiCsrf;

        DataServer.instance().setKeyManagerSessionCookie(skey);
        DataServer.instance().setKeyManagerCsrfToken(csrf);

        // Both values are stored before SUCCESS is emitted, so downstream steps see the key
        // manager session already set.
        return ScalarSynchronousObservable.create(KeyManagerLoginManager.KeyManagerLoginResponse.SUCCESS);
    }
}
