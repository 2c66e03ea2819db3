/*
 * Keeps the login data given at construction and passes that same object to a new
 * RegistrationPresenter on every createPresenter call, so every presenter built by one factory
 * shares it.
 */
package app.login.registration;

import com.torrotra.android.base.BasePresenter;
import com.torrotra.android.base.IPresenterFactory;
import com.torrotra.android.login.model.SimpleLoginData;
import com.torrotra.android.login.registration.RegistrationPresenter;

public final class RegistrationPresenterFactory implements IPresenterFactory {
    public final SimpleLoginData loginData;

    public RegistrationPresenterFactory(final SimpleLoginData loginData) {
        this.loginData = loginData;
    }

    @Override
    public BasePresenter createPresenter() {
        return new RegistrationPresenter(loginData);
    }
}
