package app.login.flow.twofa;

import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.login.model.SimpleLoginData;
import com.torrotra.android.login.twofa.addnumber.TwoFaAddNumberManager;

import rx.functions.Func1;

public final class TwoFaAddNumberResponseMapper
        implements Func1<DataResponse, TwoFaAddNumberManager.TwoFaAddNumberResponse>
{
    public final SimpleLoginData loginData;

    public TwoFaAddNumberResponseMapper(SimpleLoginData loginData)
    {
        this.loginData = loginData;
    }

    /**
     * The response content is never read. The result holds the login data fixed at construction
     * only.
     */
    @Override
    public TwoFaAddNumberManager.TwoFaAddNumberResponse call(DataResponse response)
    {
        return new TwoFaAddNumberManager.TwoFaAddNumberResponse(loginData);
    }
}
