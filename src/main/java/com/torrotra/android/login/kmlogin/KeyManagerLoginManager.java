/*
 * Builds RxJava login chains against the key manager through DataServer. One chain starts from the
 * user's salt and the other from key manager info. Both take a SimpleLoginData and emit
 * KeyManagerLoginResponse, and the work of each step lives in functions from the
 * app.login.keymanager package.
 */
package com.torrotra.android.login.kmlogin;

import app.login.keymanager.PasswordLoginFunc;
import app.login.keymanager.SaltExtractor;
import app.login.keymanager.SkeyAuthFunc;
import app.login.keymanager.StoreLoginInfoFunc;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.request.KMInfoRequest;
import com.torrotra.android.core.api.request.login.KMSaltRequest;
import com.torrotra.android.login.model.SimpleLoginData;
import com.torrotra.android.utils.reactivescreens.UnexpectedResponseException;

import rx.Observable;

public class KeyManagerLoginManager {

  public enum KeyManagerLoginResponse {
    /**
     * SUCCESS is the only constant, so a value of this type cannot express any other outcome.
     */
    SUCCESS,
  }

  // Fetches the user's key manager salt, then logs in with it and stores the result.
  public static Observable<KeyManagerLoginResponse> requestKMSalt(SimpleLoginData loginData) {
    // Only the username goes into the salt request, while the full login data reaches
    // PasswordLoginFunc. Each response passes through
    // UnexpectedResponseException.checkForErrorAndCast before the salt is extracted.
    return DataServer.instance().execute(new KMSaltRequest(loginData.getUsername()))
        .flatMap(UnexpectedResponseException::checkForErrorAndCast)
        .map(SaltExtractor.INSTANCE)
        .flatMap(new PasswordLoginFunc(loginData))
        .flatMap(StoreLoginInfoFunc.INSTANCE);
  }

  public static Observable<KeyManagerLoginResponse> doKMLogin(SimpleLoginData loginData) {
    // KMInfoRequest takes no user data; the login data enters only at SkeyAuthFunc, which receives
    // the info response.
    return DataServer.instance().execute(new KMInfoRequest()).flatMap(new SkeyAuthFunc(loginData));
  }
}
