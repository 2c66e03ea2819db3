/*
 * Redirects login-screen outcomes into a traditional login using the response's login data. Every
 * other response is passed through as a single-item observable.
 */
package app.login.flow;

import com.torrotra.android.login.LoginFlow;
import com.torrotra.android.login.model.LoginFlowResponse;
import com.torrotra.android.login.model.LoginFlowView;

import rx.Observable;
import rx.functions.Func1;
import rx.internal.util.ScalarSynchronousObservable;

public final class TraditionalTransitionMapper implements Func1<LoginFlowResponse, Observable<LoginFlowResponse>>
{
    public static final TraditionalTransitionMapper INSTANCE = new TraditionalTransitionMapper();

    public TraditionalTransitionMapper() {}

    @Override
    public Observable<LoginFlowResponse> call(LoginFlowResponse response)
    {
        final Observable<LoginFlowResponse> observable;
        // SSO_LOGIN also triggers a traditional login here, so both screens lead to
        // traditionalLogin rather than being shown.
        if (response.getScreenTransition() == LoginFlowView.TRADITIONAL_LOGIN ||
                response.getScreenTransition() == LoginFlowView.SSO_LOGIN)
        {
            observable = LoginFlow.traditionalLogin(response.getLoginData());
        }
        else
        {
            observable = ScalarSynchronousObservable.create(response);
        }

        return observable;
    }
}
