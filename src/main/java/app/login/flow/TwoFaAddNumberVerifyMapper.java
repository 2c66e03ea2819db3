/*
 * Once a phone number is added during login, moves the flow to the code verification screen for
 * login. It carries the response's login data.
 */
package app.login.flow;

import com.torrotra.android.login.model.LoginFlowResponse;
import com.torrotra.android.login.model.LoginFlowView;
import com.torrotra.android.login.twofa.addnumber.TwoFaAddNumberManager;

import rx.functions.Func1;

public final class TwoFaAddNumberVerifyMapper implements Func1<TwoFaAddNumberManager.TwoFaAddNumberResponse,
        LoginFlowResponse>
{
    public static final TwoFaAddNumberVerifyMapper INSTANCE = new TwoFaAddNumberVerifyMapper();

    public TwoFaAddNumberVerifyMapper() {}

    @Override
    public LoginFlowResponse call(TwoFaAddNumberManager.TwoFaAddNumberResponse response)
    {
        // This uses the login variant of the verify view. TwoFaRegistrationVerifyMapper differs
        // only in choosing the registration variant.
        return new LoginFlowResponse(response.getLoginData(),
                LoginFlowView.TWO_FA_VERIFY_CODE_LOGIN);
    }
}
