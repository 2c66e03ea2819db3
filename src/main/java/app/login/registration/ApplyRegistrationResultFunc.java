package app.login.registration;

import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.login.model.SimpleLoginData;
import com.torrotra.android.login.registration.RegistrationData;
import com.torrotra.android.login.registration.RegistrationManager;

import rx.functions.Func1;

/**
 * Check for request errors in registration response and apply registration data to login data if
 * the request is successful
 *
 * Throws a RegistrationFailureException if the response indicates an error occurred
 */
public final class ApplyRegistrationResultFunc implements Func1<DataResponse, SimpleLoginData> {

    public final RegistrationData registrationData;
    public final SimpleLoginData loginData;

    public ApplyRegistrationResultFunc(
            final RegistrationData registrationData,
            final SimpleLoginData loginData) {
        this.registrationData = registrationData;
        this.loginData = loginData;
    }

    @Override
    public SimpleLoginData call(final DataResponse data) {
        // Error responses throw before loginData is touched, so a failed registration leaves
        // username and password unchanged.
        if (data.isError()) {
            throw new RegistrationManager.RegistrationFailureException(data);
        }

        // loginData is changed in place and returned, so every holder of this object sees the
        // registered email and password.
        loginData.setUsername(registrationData.getEmail());
        loginData.setPassword(registrationData.getPassword());

        return loginData;
    }
}
