/*
 * Turns the check-authentication response into a stream that yields one CheckAuthManagerResult,
 * branching on the SSO flag and the status code. A 401 resolves at once to a pending SSO or
 * traditional login. A 405 chains an email verification status request into
 * VerificationStatusMapper. A success chains a pod info request into PodInfoMapper, which goes on
 * to the key manager check. The same SimpleLoginData instance is passed down each step and may be
 * updated along the way.
 */
package c.k.a.s.login.checkauth;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.request.PodInfoRequest;
import com.torrotra.android.core.api.request.invitation.VerifyEmailStatusRequest;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.login.checkauth.CheckAuthManager;
import com.torrotra.android.login.model.SimpleLoginData;
import com.torrotra.android.utils.reactivescreens.UnexpectedResponseException;
import com.torrotra.modules.performance.trace.SymphonyTraceExecutionManager;
import com.torrotra.modules.performance.trace.TraceExecutionManager;

import rx.Observable;
import rx.functions.Func1;
import rx.internal.util.ScalarSynchronousObservable;

/**
 * Response mapping function that is used to parse the response from the check authentication endpoint.
 *
 */
public final class CheckAuthResponseMapper
    implements Func1<DataResponse, Observable<CheckAuthManager.CheckAuthManagerResult>> {

  public final SimpleLoginData loginData;

  @Override
  public Observable<CheckAuthManager.CheckAuthManagerResult> call(DataResponse checkAuthResponse) {
    // The login type is recorded on the trace stored under TRACE_LOGIN_KEY before any branching,
    // so it is set for every response, including errors.
    boolean isSsoLogin = CheckAuthManager.isSsoLogin(checkAuthResponse);
    SymphonyTraceExecutionManager.setLoginType(TraceExecutionManager.INSTANCE.get("TRACE_LOGIN_KEY"), isSsoLogin);
    // The SSO redirect url and the server-wide SSO flag are written only when SSO applies;
    // setSsoLogin is never called with false here.
    if (isSsoLogin) {
      loginData.setSSOUrl(checkAuthResponse.getString("redirectUrl"));
      DataServer.instance().setSsoLogin(isSsoLogin);
    }
    if (checkAuthResponse.isError()) {
      switch (checkAuthResponse.getStatusCode()) {
        case 401:
          if (isSsoLogin) {
            return ScalarSynchronousObservable.create(new CheckAuthManager.CheckAuthManagerResult(loginData,
                CheckAuthManager.CheckAuthManagerResultType.PENDING_SSO_LOGIN));
          } else {
            return ScalarSynchronousObservable.create(
                new CheckAuthManager.CheckAuthManagerResult(loginData,
                    CheckAuthManager.CheckAuthManagerResultType.PENDING_TRADITIONAL_LOGIN));
          }

        case 405:
          return DataServer.instance().execute(new VerifyEmailStatusRequest(loginData.getUsername()))
              .flatMap(UnexpectedResponseException::checkForErrorAndCast)
              .flatMap(new VerificationStatusMapper(loginData));

        default:
          // Any other error status, for example 500, ends the stream with an
          // UnexpectedResponseException thrown from this mapping function, which reaches the
          // subscriber as an error.
          throw new UnexpectedResponseException(checkAuthResponse);
      }
    } else {
      return DataServer.instance().execute(new PodInfoRequest()).flatMap(new PodInfoMapper(loginData));
    }
  }

  public CheckAuthResponseMapper(SimpleLoginData loginData) {
    this.loginData = loginData;
  }
}
