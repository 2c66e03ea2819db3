/*
 * Continuation for key manager login: each emitted key manager response is replaced by a new
 * checkAuthLogin run, using the login data captured at construction.
 */
package app.login.flow;

import com.torrotra.android.login.LoginFlow;
import com.torrotra.android.login.kmlogin.KeyManagerLoginManager;
import com.torrotra.android.login.model.LoginFlowResponse;
import com.torrotra.android.login.model.SimpleLoginData;

import rx.Observable;
import rx.functions.Func1;

public final class KeyManagerLoginContinuation
        implements Func1<KeyManagerLoginManager.KeyManagerLoginResponse, Observable<LoginFlowResponse>>
{
    public final SimpleLoginData loginData;

    public KeyManagerLoginContinuation(SimpleLoginData loginData)
    {
        this.loginData = loginData;
    }

    @Override
    public Observable<LoginFlowResponse> call(KeyManagerLoginManager.KeyManagerLoginResponse keyManagerLoginResponse)
    {
        // The key manager response is never read. The next step depends only on loginData, and
        // flatMap merges the resulting observable into the flow.
        return LoginFlow.checkAuthLogin(loginData);
    }
}
