/*
 * Rx function that turns one login DataResponse into a TraditionalLoginResponse or throws. The
 * "type" string is matched, ignoring case, first against the failure names and then against the
 * step names other than SUCCESS, before the status is looked at. Only a response that matches none
 * of these and is not an error counts as success.
 */
package app.login.callbacks;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.request.login.LoginRequest;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.login.model.SimpleLoginData;
import com.torrotra.android.login.traditionallogin.TraditionalLoginManager.LoginFailureType;
import com.torrotra.android.login.traditionallogin.TraditionalLoginManager.LoginResponseType;
import com.torrotra.android.login.traditionallogin.TraditionalLoginManager.TraditionalLoginException;
import com.torrotra.android.login.traditionallogin.TraditionalLoginManager.TraditionalLoginResponse;
import com.torrotra.android.utils.reactivescreens.UnexpectedResponseException;

import rx.functions.Func1;

/**
 * Maps the pod login response: its "type" names the next step (a LoginResponseType) or the
 * failure (a LoginFailureType). A successful login stores the session cookie and CSRF token.
 */
public final class LoginResponseMapper implements Func1<DataResponse, TraditionalLoginResponse> {

  public final SimpleLoginData loginData;

  public LoginResponseMapper(SimpleLoginData loginData) {
    this.loginData = loginData;
  }

  @Override
  public TraditionalLoginResponse call(DataResponse response) {
    // A missing type is null, and equalsIgnoreCase(null) is false, so no name matches and the
    // decision falls to the error status below.
    String type = response.getString("type");
    // Failures are checked before steps, so a type that matched a name in both enums would throw
    // rather than return a step.
    for (LoginFailureType failureType : LoginFailureType.values()) {
      if (failureType.name().equalsIgnoreCase(type)) {
        throw new TraditionalLoginException(failureType);
      }
    }
    for (LoginResponseType responseType : LoginResponseType.values()) {
      // SUCCESS is skipped so that a "success" type still passes the error check and the cookie
      // storing below; for example, type "success" on a non-error response reaches the final
      // return.
      if (responseType != LoginResponseType.SUCCESS && responseType.name().equalsIgnoreCase(type)) {
        return new TraditionalLoginResponse(loginData, responseType);
      }
    }
    if (response.isError()) {
      // An unauthorized status with no recognized type becomes INVALID_LOGIN; any other error
      // status is thrown as an unexpected response.
      if (response.getStatusCode() == DataResponse.ERROR_NOT_AUTHORIZED) {
        throw new TraditionalLoginException(LoginFailureType.INVALID_LOGIN);
      }
      throw new UnexpectedResponseException(response);
    }

    LoginRequest.LoginInfo loginInfo = (LoginRequest.LoginInfo) response.get("loginInfo");
    // Without loginInfo the result is still SUCCESS, but no session cookie or CSRF token is
    // stored.
    if (loginInfo != null) {
      DataServer.instance().setSessionCookie(loginInfo.skey);
      DataServer.instance().setCsrfToken(loginInfo.antiCsrf);
    }
    return new TraditionalLoginResponse(loginData, LoginResponseType.SUCCESS);
  }
}
