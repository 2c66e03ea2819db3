/*
 * Turns a Void signal into a LoginFlowResponse for the OPEN_EMAIL view. The login data comes from
 * construction, because the incoming value carries nothing.
 */
package app.login.flow;

import com.torrotra.android.login.model.LoginFlowResponse;
import com.torrotra.android.login.model.LoginFlowView;
import com.torrotra.android.login.model.SimpleLoginData;

import rx.functions.Func1;

public final class OpenEmailMapper implements Func1<Void, LoginFlowResponse>
{
    public final SimpleLoginData loginData;

    public OpenEmailMapper(SimpleLoginData loginData)
    {
        this.loginData = loginData;
    }

    @Override
    public LoginFlowResponse call(Void aVoid)
    {
        return new LoginFlowResponse(loginData, LoginFlowView.OPEN_EMAIL);
    }
}
