/*
 * Redirects login-screen outcomes into SSO login using the stored SSOData. Any other response
 * passes through unchanged as a single-item observable.
 */
package app.login.flow;

import com.torrotra.android.login.LoginFlow;
import com.torrotra.android.login.model.LoginFlowResponse;
import com.torrotra.android.login.model.LoginFlowView;
import com.torrotra.android.login.model.SSOData;

import rx.Observable;
import rx.functions.Func1;
import rx.internal.util.ScalarSynchronousObservable;

public final class SsoTransitionMapper implements Func1<LoginFlowResponse, Observable<LoginFlowResponse>>
{
    public final SSOData ssoData;

    public SsoTransitionMapper(SSOData ssoData)
    {
        this.ssoData = ssoData;
    }

    @Override
    public Observable<LoginFlowResponse> call(LoginFlowResponse response)
    {
        final Observable<LoginFlowResponse> observable;
        // Both login screens are handled alike. A TRADITIONAL_LOGIN response, for example, becomes
        // ssoLogin(loginData, ssoData) instead of showing that screen.
        if (response.getScreenTransition() == LoginFlowView.TRADITIONAL_LOGIN ||
                response.getScreenTransition() == LoginFlowView.SSO_LOGIN)
        {
            observable = LoginFlow.ssoLogin(response.getLoginData(), ssoData);
        }
        else
        {
            observable = ScalarSynchronousObservable.create(response);
        }

        return observable;
    }
}
