package app.login.callbacks;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.request.login.LoginRequest;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.login.model.SimpleLoginData;

import rx.Observable;
import rx.functions.Func1;

/**
 * Sends the pod login with the username, the hashed password and the 2FA code, if one was entered.
 */
public final class LoginRequestFunction implements Func1<String, Observable<DataResponse>> {

  public final SimpleLoginData loginData;

  public LoginRequestFunction(SimpleLoginData loginData) {
    this.loginData = loginData;
  }

  @Override
  public Observable<DataResponse> call(String hashedPassword) {
    return DataServer.instance()
        .execute(new LoginRequest(loginData.getUsername(), hashedPassword, loginData.getTwofa()));
  }
}
