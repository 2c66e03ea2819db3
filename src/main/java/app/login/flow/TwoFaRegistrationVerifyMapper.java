/*
 * Once a phone number is added during registration, moves the flow to the code verification screen
 * for registration. It carries the response's login data.
 */
package app.login.flow;

import com.torrotra.android.login.model.LoginFlowResponse;
import com.torrotra.android.login.model.LoginFlowView;
import com.torrotra.android.login.twofa.addnumber.TwoFaAddNumberManager;

import rx.functions.Func1;

public final class TwoFaRegistrationVerifyMapper
        implements Func1<TwoFaAddNumberManager.TwoFaAddNumberResponse, LoginFlowResponse>
{
    public static final TwoFaRegistrationVerifyMapper INSTANCE = new TwoFaRegistrationVerifyMapper();

    public TwoFaRegistrationVerifyMapper() {}

    @Override
    public LoginFlowResponse call(TwoFaAddNumberManager.TwoFaAddNumberResponse response)
    {
        // This is the only difference from TwoFaAddNumberVerifyMapper, which picks
        // TWO_FA_VERIFY_CODE_LOGIN.
        return new LoginFlowResponse(response.getLoginData(),
                LoginFlowView.TWO_FA_VERIFY_CODE_REGISTRATION);
    }
}
