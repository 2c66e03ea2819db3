/*
 * Rx mapping step that stores the incoming pod string on the captured login data.
 */
package app.login.gatherpod;

import com.torrotra.android.login.model.SimpleLoginData;

import rx.functions.Func1;

public final class PodSetter implements Func1 {

  public final SimpleLoginData loginData;

  public PodSetter(SimpleLoginData loginData) {
    this.loginData = loginData;
  }

  @Override
  public Object call(Object response) {
    String podUrl = (String) response;
    loginData.setPod(podUrl);
    // The same instance is mutated and emitted, so downstream steps see the updated pod.
    return loginData;
  }
}
