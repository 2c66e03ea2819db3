/*
 * Keeps the login data given at construction and passes that same object to a new
 * LoginCompletionPresenter on every createPresenter call, so every presenter built by one factory
 * shares that SimpleLoginData.
 */
package app.login.completion;

import com.torrotra.android.base.BasePresenter;
import com.torrotra.android.base.IPresenterFactory;
import com.torrotra.android.login.logincompletion.LoginCompletionPresenter;
import com.torrotra.android.login.model.SimpleLoginData;

public final class LoginCompletionPresenterFactory implements IPresenterFactory {
    public final SimpleLoginData loginData;

    public LoginCompletionPresenterFactory(final SimpleLoginData loginData) {
        this.loginData = loginData;
    }

    @Override
    public BasePresenter createPresenter() {
        return new LoginCompletionPresenter(loginData);
    }
}
