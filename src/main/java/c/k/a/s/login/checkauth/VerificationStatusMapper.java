/*
 * Decides the next login step from an email verification status response. The result is
 * PENDING_TWO_FA_NUMBER_REGISTRATION when the email is verified and no verification is pending,
 * and PENDING_EMAIL_VERIFICATION otherwise.
 */
package c.k.a.s.login.checkauth;

import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.login.checkauth.CheckAuthManager;
import com.torrotra.android.login.model.SimpleLoginData;
import com.torrotra.android.utils.BooleanUtils;

import rx.Observable;
import rx.functions.Func1;
import rx.internal.util.ScalarSynchronousObservable;

/**
 * Response mapping function used for email verification.
 *
 */
public final class VerificationStatusMapper
    implements Func1<DataResponse, Observable<CheckAuthManager.CheckAuthManagerResult>> {

  public final SimpleLoginData loginData;

  @Override
  public Observable<CheckAuthManager.CheckAuthManagerResult> call(DataResponse verifyResponse) {
    // Each field is turned into a string and parsed with parseBooleanSafely, so calling toString
    // on a null field value would throw NullPointerException.
    boolean isVerified = BooleanUtils.parseBooleanSafely(verifyResponse.get("verified").toString());
    boolean isVerificationPending = BooleanUtils.
        parseBooleanSafely(verifyResponse.get("verificationPending").toString());
    // Example: verified true with verificationPending false gives the two-factor registration
    // result, while verified true with pending true, or verified false, gives email verification.
    if (!isVerificationPending && isVerified) {
      return ScalarSynchronousObservable.create(
          new CheckAuthManager.CheckAuthManagerResult(loginData,
              CheckAuthManager.CheckAuthManagerResultType.PENDING_TWO_FA_NUMBER_REGISTRATION));
    } else {
      return ScalarSynchronousObservable.create(
          new CheckAuthManager.CheckAuthManagerResult(loginData,
              CheckAuthManager.CheckAuthManagerResultType.PENDING_EMAIL_VERIFICATION));
    }
  }

  public VerificationStatusMapper(SimpleLoginData loginData) {
    this.loginData = loginData;
  }
}
