/*
 * Maps a traditional login response to the next step. Success re-enters the auth check. The two
 * 2FA outcomes stop at a screen, either to add a phone number or to verify a code. Each screen
 * carries the login data from the response.
 */
package app.login.flow;

import com.torrotra.android.login.LoginFlow;
import com.torrotra.android.login.model.LoginFlowResponse;
import com.torrotra.android.login.model.LoginFlowView;
import com.torrotra.android.login.traditionallogin.TraditionalLoginManager;

import rx.Observable;
import rx.functions.Func1;
import rx.internal.util.ScalarSynchronousObservable;

public final class TraditionalLoginResponseMapper
        implements Func1<TraditionalLoginManager.TraditionalLoginResponse, Observable<LoginFlowResponse>>
{
    public static final TraditionalLoginResponseMapper INSTANCE = new TraditionalLoginResponseMapper();

    public TraditionalLoginResponseMapper()
    {
    }

    @Override
    public Observable<LoginFlowResponse> call(TraditionalLoginManager.TraditionalLoginResponse response)
    {
        switch (response.getType())
        {
            // After a successful login, the auth check runs again, which may lead to further steps
            // such as SSO or email verification.
            case SUCCESS:
                return LoginFlow.checkAuthLogin(response.getLoginData());
            case NEED_2FA_NUMBER:
                return ScalarSynchronousObservable.create(new LoginFlowResponse(response.getLoginData(),
                        LoginFlowView.TWO_FA_ADD_NUMBER_LOGIN));
            case NEED_2FA_CODE:
                return ScalarSynchronousObservable.create(new LoginFlowResponse(response.getLoginData(),
                        LoginFlowView.TWO_FA_VERIFY_CODE_LOGIN));
            // Every type other than the two 2FA cases also reruns checkAuthLogin, exactly as
            // SUCCESS does, so an unlisted type still moves the flow forward.
            default:
                return LoginFlow.checkAuthLogin(response.getLoginData());
        }
    }
}
