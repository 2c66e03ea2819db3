/*
 * Fallback for a failed email token verification: it ignores the error, clears the token on the
 * login data and starts email verification again.
 */
package app.login.flow;

import com.torrotra.android.login.LoginFlow;
import com.torrotra.android.login.model.LoginFlowResponse;
import com.torrotra.android.login.model.SimpleLoginData;

import rx.Observable;
import rx.functions.Func1;

public final class EmailVerificationErrorHandler implements Func1<Throwable, Observable<LoginFlowResponse>>
{
    public final SimpleLoginData loginData;

    public EmailVerificationErrorHandler(SimpleLoginData loginData)
    {
        this.loginData = loginData;
    }

    @Override
    public Observable<LoginFlowResponse> call(Throwable throwable)
    {
        // The token is cleared on the caller's own object, so if this login data reaches
        // CheckAuthResultMapper again, it takes the no-token branch.
        loginData.setEmailVerificationToken(null);
        return LoginFlow.startEmailVerification(loginData);
    }
}
