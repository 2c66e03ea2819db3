/*
 * Turns a key manager salt into a login call. It derives a PBKDF2 value from the stored password
 * and the salt, sends that value with the username in a KMUsernameAndPasswordLoginRequest on the
 * shared DataServer, and passes the reply through checkForErrorAndCast.
 */
package app.login.keymanager;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.request.login.KMUsernameAndPasswordLoginRequest;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.crypto.CryptoHelper;
import com.torrotra.android.login.model.SimpleLoginData;
import com.torrotra.android.utils.reactivescreens.UnexpectedResponseException;

import rx.Observable;
import rx.functions.Func1;

public final class PasswordLoginFunc implements Func1<String, Observable<DataResponse>> {

    public final SimpleLoginData loginData;

    public PasswordLoginFunc(final SimpleLoginData loginData) {
        this.loginData = loginData;
    }

    /**
     * The raw password is never put in the request. Only the derived value goes out, and it
     * depends on both password and salt, so the same password with a different salt gives a
     * different value.
     */
    @Override
    public Observable<DataResponse> call(final String salt) {
        return DataServer
            .instance()
            .execute(
                new KMUsernameAndPasswordLoginRequest(
                    loginData.getUsername(),
                    CryptoHelper.generatePBKDF2(loginData.getPassword(), salt)
                )
            )
            .flatMap(UnexpectedResponseException::checkForErrorAndCast);
    }
}
