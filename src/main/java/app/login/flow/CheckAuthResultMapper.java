/*
 * Maps a check-auth result to the next login step as an Observable of LoginFlowResponse.
 * Screen-only outcomes become a single-item observable naming the view to show. Key manager login
 * and email token verification instead chain further calls, and both paths end by rerunning
 * checkAuthLogin. Each call depends only on its argument, so one shared instance serves every
 * caller.
 */
package app.login.flow;

import com.torrotra.android.login.LoginFlow;
import com.torrotra.android.login.checkauth.CheckAuthManager;
import com.torrotra.android.login.emailverification.EmailVerificationManager;
import com.torrotra.android.login.kmlogin.KeyManagerLoginManager;
import com.torrotra.android.login.model.LoginFlowResponse;
import com.torrotra.android.login.model.LoginFlowView;
import com.torrotra.android.login.model.SimpleLoginData;

import rx.internal.operators.OperatorOnErrorResumeNextViaFunction;

import org.apache.commons.lang.StringUtils;

import rx.Observable;
import rx.functions.Func1;
import rx.internal.util.ScalarSynchronousObservable;

public final class CheckAuthResultMapper
        implements Func1<CheckAuthManager.CheckAuthManagerResult, Observable<LoginFlowResponse>>
{
    public static final CheckAuthResultMapper INSTANCE = new CheckAuthResultMapper();

    public CheckAuthResultMapper() {}

    @Override
    public Observable<LoginFlowResponse> call(CheckAuthManager.CheckAuthManagerResult checkAuthResult)
    {
        SimpleLoginData loginData = checkAuthResult.getLoginData();
        final Observable<LoginFlowResponse> observable;

        switch (checkAuthResult.getResultType())
        {
            case SUCCESS:
                // ScalarSynchronousObservable emits this one value as soon as it is subscribed to,
                // then completes.
                observable = ScalarSynchronousObservable.create(new LoginFlowResponse(loginData,
                        LoginFlowView.LOGIN_COMPLETION));
                break;
            case PENDING_KEY_MANAGER_LOGIN:
                // The key manager login runs first. The continuation ignores its response and
                // starts a new auth check with the same loginData.
                observable = KeyManagerLoginManager.doKMLogin(loginData)
                        .flatMap(new KeyManagerLoginContinuation(loginData));
                break;
            case PENDING_SSO_LOGIN:
                observable = ScalarSynchronousObservable.create(new LoginFlowResponse(loginData,
                        LoginFlowView.SSO_LOGIN));
                break;
            case PENDING_EMAIL_VERIFICATION:
                // With no stored token (null or empty), verification starts from the beginning.
                // With a token, the token is verified first and the auth check is then rerun.
                if (StringUtils.isEmpty(loginData.getEmailVerificationToken()))
                {
                    observable = LoginFlow.startEmailVerification(loginData);
                } else {
                    Observable<LoginFlowResponse> verified = EmailVerificationManager.verifyToken(loginData)
                            .flatMap(LoginFlow::checkAuthLogin);
                    // On a failed token verification, restart the email verification instead
                    OperatorOnErrorResumeNextViaFunction errorOperator = new OperatorOnErrorResumeNextViaFunction<>(new EmailVerificationErrorHandler(loginData));
                    // lift wraps the whole verified chain, so an error from the checkAuthLogin
                    // step after a successful verification is also routed to the handler, not only
                    // errors from verifyToken.
                    observable = verified.lift(errorOperator);
                }
                break;
            case PENDING_TWO_FA_NUMBER_REGISTRATION:
                observable = ScalarSynchronousObservable.create(new LoginFlowResponse(loginData,
                        LoginFlowView.TWO_FA_ADD_NUMBER_REGISTRATION));
                break;
            // A pending traditional login and any unlisted type fall back to the traditional login screen.
            case PENDING_TRADITIONAL_LOGIN:
            default:
                observable = ScalarSynchronousObservable.create(new LoginFlowResponse(loginData,
                        LoginFlowView.TRADITIONAL_LOGIN));
                break;
        }

        return observable;
    }
}
