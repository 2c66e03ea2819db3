/*
 * Decides what follows pod setup. A required update takes precedence. Otherwise a sign-up stops at
 * the SIGN_UP screen, and a login continues into checkAuthLogin with the same login data. Nothing
 * else from the setup response is read.
 */
package app.login.flow;

import com.torrotra.android.login.LoginFlow;
import com.torrotra.android.login.model.LoginFlowResponse;
import com.torrotra.android.login.model.LoginFlowView;
import com.torrotra.android.login.model.SimpleLoginData;
import com.torrotra.android.login.setupForPod.SetupForPodManager;

import rx.Observable;
import rx.functions.Func1;
import rx.internal.util.ScalarSynchronousObservable;

public final class SetupForPodMapper
        implements Func1<SetupForPodManager.SetupForPodResponse, Observable<LoginFlowResponse>>
{
    public final SimpleLoginData loginData;

    /**
     * Chooses between the sign-up screen and continuing to the auth check, but only when no update
     * is needed.
     */
    public final boolean signUp;

    public SetupForPodMapper(SimpleLoginData loginData, boolean signUp)
    {
        this.loginData = loginData;
        this.signUp = signUp;
    }

    @Override
    public Observable<LoginFlowResponse> call(SetupForPodManager.SetupForPodResponse setupForPodResponse)
    {
        final Observable<LoginFlowResponse> observable;

        // Checked first, so with isUpdateNeeded true and signUp true the result is UPDATE_NEEDED,
        // not SIGN_UP.
        if (setupForPodResponse.isUpdateNeeded())
        {
            observable = ScalarSynchronousObservable.create(new LoginFlowResponse(loginData,
                    LoginFlowView.UPDATE_NEEDED));
        }
        else if (signUp)
        {
            observable = ScalarSynchronousObservable.create(new LoginFlowResponse(loginData,
                    LoginFlowView.SIGN_UP));
        }
        else
        {
            observable = LoginFlow.checkAuthLogin(loginData);
        }


        return observable;
    }
}
