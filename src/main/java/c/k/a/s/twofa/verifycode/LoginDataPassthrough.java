package c.k.a.s.twofa.verifycode;

import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.login.model.SimpleLoginData;

import rx.functions.Func1;

/**
 * Maps a two factor authentication response to the login data it was made with.
 *
 */
public final class LoginDataPassthrough implements Func1<DataResponse, SimpleLoginData> {

  public final SimpleLoginData loginData;

  public LoginDataPassthrough(SimpleLoginData loginData) {
    this.loginData = loginData;
  }

  /**
   * The response content is ignored; the result is always the login data given at construction.
   */
  @Override
  public SimpleLoginData call(DataResponse twoFaResponse) {
    return loginData;
  }
}
