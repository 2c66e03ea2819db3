/*
 * Passes a successful two-factor response through as a single-item stream and turns an error
 * response into an exception. The two recognised 422 cases throw TwoFaNumberException, and every
 * other error throws UnexpectedResponseException.
 */
package c.k.a.s.twofa.verifycode;

import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.login.twofa.TwoFaNumberException;
import com.torrotra.android.utils.reactivescreens.UnexpectedResponseException;

import rx.Observable;
import rx.functions.Func1;
import rx.internal.util.ScalarSynchronousObservable;

/**
 * Error mapper to translate responses from two factor authentication calls into appropriate exceptions.
 *
 */
public final class TwoFaErrorMapper implements Func1<DataResponse, Observable<DataResponse>> {

  /**
   * The mapper keeps no state, so this one shared object serves every call.
   */
  public static final TwoFaErrorMapper INSTANCE = new TwoFaErrorMapper();

  @Override
  public Observable<DataResponse> call(DataResponse response) {
    if (response.isError()) {
      if (response.getStatusCode() == 422) {
        // The id is cast to Double, so 2000.0 compares equal to 2000 through intValue, and the
        // error id check is made before the type check.
        Double errorId = (Double) response.get("error_id");

        // the server reports a locked out account with a dedicated error id
        if (errorId != null && errorId.intValue() == 2000) {
          throw new TwoFaNumberException(TwoFaNumberException.TwoFaNumberFailureType.LOCKED_OUT);
        } else if ("INCORRECT_CODE".equalsIgnoreCase((String)response.get("type"))) {
          throw new TwoFaNumberException(TwoFaNumberException.TwoFaNumberFailureType.INCORRECT_2FA);
        }
      }
      // Reached for every error that is not one of the two 422 cases, including a 422 whose id and
      // type match neither check.
      throw new UnexpectedResponseException(response);
    } else {
      return ScalarSynchronousObservable.create(response);
    }
  }
}
