/*
 * Asks the server for the account's authentication setup and turns each reply into a result that
 * names the next login step. checkAuth builds the request and runs it through the shared
 * DataServer instance. It then hands each response to CheckAuthResponseMapper along with the
 * caller's login data, so every result carries that data and one of the result types. isSsoLogin
 * reads the response fields that decide whether single sign-on applies.
 */
package com.torrotra.android.login.checkauth;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import c.k.a.s.login.checkauth.CheckAuthResponseMapper;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.request.SymphonyCheckAuthRequest;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.login.model.AuthenticationType;
import com.torrotra.android.login.model.SimpleLoginData;

import rx.Observable;

public class CheckAuthManager {
  @NonNull
  public static Observable<CheckAuthManagerResult> checkAuth(@NonNull SimpleLoginData loginData) {
    return DataServer.instance().execute(new SymphonyCheckAuthRequest()).flatMap(new CheckAuthResponseMapper(loginData));
  }

  @VisibleForTesting
  public static boolean isSsoLogin(@NonNull DataResponse response) {
    // Single sign-on counts only when the type maps to SSO and ssoDisabledForMobile is false. An
    // absent flag is read as false, so a response with the SSO type and no flag gives true, while
    // the same type with the flag set to true gives false.
    boolean authenticationType = AuthenticationType.SSO == AuthenticationType.fromString(response.getString("authenticationType"));
    boolean ssoDisabledForMobile = response.getBoolean("ssoDisabledForMobile", false);
    return authenticationType && !ssoDisabledForMobile;
  }

  public enum CheckAuthManagerResultType {
    PENDING_KEY_MANAGER_LOGIN,
    PENDING_SSO_LOGIN,
    PENDING_TRADITIONAL_LOGIN,
    PENDING_EMAIL_VERIFICATION,
    PENDING_TWO_FA_NUMBER_REGISTRATION,
    SUCCESS
  }

  public static class CheckAuthManagerResult {
    @NonNull
    public final SimpleLoginData loginData;
    @NonNull
    public final CheckAuthManagerResultType resultType;

    public CheckAuthManagerResult(SimpleLoginData loginData, CheckAuthManagerResultType resultType) {
      this.loginData = loginData;
      this.resultType = resultType;
    }

    @NonNull
    public SimpleLoginData getLoginData() {
      return this.loginData;
    }

    @NonNull
    public CheckAuthManagerResultType getResultType() {
      return this.resultType;
    }
  }
}
