/*
 * Last step of the check-auth chain: maps the key manager auth check response to a single result.
 * That result is SUCCESS when the call succeeded, or PENDING_KEY_MANAGER_LOGIN when it was
 * rejected with 401.
 */
package c.k.a.s.login.checkauth;

import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.login.checkauth.CheckAuthManager;
import com.torrotra.android.login.model.SimpleLoginData;
import com.torrotra.android.utils.reactivescreens.UnexpectedResponseException;

import rx.Observable;
import rx.functions.Func1;
import rx.internal.util.ScalarSynchronousObservable;

/**
 * Response mapping function used to interpret key manager status.
 *
 */
public final class KeyManagerCheckMapper
    implements Func1<DataResponse, Observable<CheckAuthManager.CheckAuthManagerResult>> {

  public final SimpleLoginData loginData;

  @Override
  public Observable<CheckAuthManager.CheckAuthManagerResult> call(DataResponse kmResponse) {
    // A 401 is not treated as a failure but resolves to a pending key manager login; any other
    // error status throws UnexpectedResponseException, which the stream delivers to the subscriber
    // as an error.
    if (kmResponse.isError()) {
      switch(kmResponse.getStatusCode()) {
        case 401:
          return ScalarSynchronousObservable.create(
              new CheckAuthManager.CheckAuthManagerResult(loginData,
                  CheckAuthManager.CheckAuthManagerResultType.PENDING_KEY_MANAGER_LOGIN));

        default:
          throw new UnexpectedResponseException(kmResponse);
      }
    } else {
      return ScalarSynchronousObservable.create(new CheckAuthManager.CheckAuthManagerResult(loginData,
          CheckAuthManager.CheckAuthManagerResultType.SUCCESS));
    }
  }

  public KeyManagerCheckMapper(SimpleLoginData loginData) {
    this.loginData = loginData;
  }
}
