package app.login.callbacks;

import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.login.model.SimpleLoginData;
import com.torrotra.android.utils.reactivescreens.UnexpectedResponseException;

import rx.functions.Func1;

/**
 * Reads the user's salt from the salt response and keeps it in the login data (the 2FA number
 * request hashes the password with it again).
 */
public final class SaltResponseHandler implements Func1<DataResponse, String> {

  public final SimpleLoginData loginData;

  public SaltResponseHandler(SimpleLoginData loginData) {
    this.loginData = loginData;
  }

  @Override
  public String call(DataResponse response) {
    if (response.isError()) {
      throw new UnexpectedResponseException(response);
    }
    String salt = response.getString("salt");
    loginData.setSalt(salt);
    return salt;
  }
}
