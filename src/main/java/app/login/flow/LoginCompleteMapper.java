/*
 * Wraps login data in a LoginFlowResponse for the LOGIN_COMPLETE view. This is a different
 * constant from the LOGIN_COMPLETION view that CheckAuthResultMapper returns on success.
 */
package app.login.flow;

import com.torrotra.android.login.model.LoginFlowResponse;
import com.torrotra.android.login.model.LoginFlowView;
import com.torrotra.android.login.model.SimpleLoginData;

import rx.functions.Func1;

public final class LoginCompleteMapper implements Func1<SimpleLoginData, LoginFlowResponse>
{
    public static final LoginCompleteMapper INSTANCE = new LoginCompleteMapper();

    public LoginCompleteMapper() {}

    @Override
    public LoginFlowResponse call(SimpleLoginData loginData)
    {
        return new LoginFlowResponse(loginData, LoginFlowView.LOGIN_COMPLETE);
    }
}
