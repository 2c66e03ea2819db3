package app.login.mapping;

import com.torrotra.android.login.model.SimpleLoginData;

import m.c0.c_2;

public final class LoginDataMapper implements c_2 {

  public final SimpleLoginData loginData;

  public LoginDataMapper(SimpleLoginData loginData) {
    this.loginData = loginData;
  }

  /**
   * Ignores the response and always returns the login data given at construction.
   */
  @Override
  public Object call(Object response) {
    return this.loginData;
  }
}
