/*
 * Chooses how to authenticate with the key manager, based on the IS_SKEY_AUTH flag in a response.
 * When the flag is set, it logs in with the current session cookie and stores the returned session
 * details through StoreLoginInfoFunc. If that chain fails, it falls back to the salt request. When
 * the flag is not set, it only requests the salt for a password login.
 */
package app.login.keymanager;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.request.login.KMSkeyLoginRequest;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.login.kmlogin.KeyManagerLoginManager;
import com.torrotra.android.login.model.SimpleLoginData;
import com.torrotra.android.utils.reactivescreens.UnexpectedResponseException;

import rx.Observable;
import rx.functions.Func1;

public final class SkeyAuthFunc implements Func1<DataResponse, Observable<KeyManagerLoginManager.KeyManagerLoginResponse>> {
  public final SimpleLoginData loginData;

  public SkeyAuthFunc(final SimpleLoginData loginData) {
    this.loginData = loginData;
  }

  @Override
  public Observable<KeyManagerLoginManager.KeyManagerLoginResponse> call(final DataResponse data) {
    Observable<KeyManagerLoginManager.KeyManagerLoginResponse> response;
    // A missing flag counts as false, so the password path is taken.
    if (data.getBoolean("IS_SKEY_AUTH", false)) {
      //Combine the skey login request with the key manager salt request
      final String skey = DataServer.instance().getSessionCookie();
      final Observable<?> skeyObservable =
          DataServer
              .instance()
              .execute(new KMSkeyLoginRequest(skey))
              .flatMap(UnexpectedResponseException::checkForErrorAndCast)
              .flatMap(StoreLoginInfoFunc.INSTANCE);
      // The salt request is built before it is known whether it will be needed, because it serves
      // as the fallback.
      final Observable<?> saltObservable = KeyManagerLoginManager.requestKMSalt(loginData);

      // The raw cast lets the untyped skey chain accept the fallback. An error in the skey
      // request, the error check or the storing step switches the subscriber over to the salt
      // Observable.
      response = ((Observable) skeyObservable).onErrorResumeNext(saltObservable);
    } else {
      //Request salt for password login
      response = KeyManagerLoginManager.requestKMSalt(loginData);
    }

    return response;
  }
}
