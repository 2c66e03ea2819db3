package app.login.callbacks;

import com.torrotra.android.crypto.CryptoHelper;
import com.torrotra.android.login.model.SimpleLoginData;

import rx.functions.Func1;

/**
 * The password is only sent as its PBKDF2 derivation with the user's salt.
 */
public final class PasswordEncryptFunction implements Func1<String, String> {

  public final SimpleLoginData loginData;

  public PasswordEncryptFunction(SimpleLoginData loginData) {
    this.loginData = loginData;
  }

  @Override
  public String call(String salt) {
    return CryptoHelper.generatePBKDF2(loginData.getPassword(), salt);
  }
}
