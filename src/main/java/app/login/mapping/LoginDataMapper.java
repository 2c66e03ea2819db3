/*
 * Rx mapping step that ignores the incoming response and emits the login data captured at
 * construction.
 */
package app.login.mapping;

import com.torrotra.android.login.model.SimpleLoginData;

import rx.functions.Func1;

public final class LoginDataMapper implements Func1 {

  public final SimpleLoginData loginData;

  public LoginDataMapper(SimpleLoginData loginData) {
    this.loginData = loginData;
  }

  @Override
  public Object call(Object response) {
    return this.loginData;
  }
}
