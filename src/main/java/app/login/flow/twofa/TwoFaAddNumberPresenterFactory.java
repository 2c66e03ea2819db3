/*
 * Creates the presenter for the add-number screen. It hands over the stored login data and a flag
 * telling the presenter whether this is registration or login.
 */
package app.login.flow.twofa;

import com.torrotra.android.base.BasePresenter;
import com.torrotra.android.base.IPresenterFactory;
import com.torrotra.android.login.model.SimpleLoginData;
import com.torrotra.android.login.twofa.addnumber.TwoFaAddNumberPresenter;

public final class TwoFaAddNumberPresenterFactory implements IPresenterFactory
{
    public final SimpleLoginData loginData;

    /**
     * Passed unchanged to each presenter this factory creates, so every created presenter runs in
     * the same mode.
     */
    public final boolean registration;

    public TwoFaAddNumberPresenterFactory(SimpleLoginData loginData,
                                          boolean registration)
    {
        this.loginData = loginData;
        this.registration = registration;
    }

    @Override
    public BasePresenter createPresenter()
    {
        return new TwoFaAddNumberPresenter(loginData, registration);
    }
}
