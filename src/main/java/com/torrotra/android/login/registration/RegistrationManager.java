/*
 * Builds and sends the account registration request and defines the error type that carries the
 * server's message. registerAccount copies the email and password into the given login data,
 * computes two salted PBKDF2 values, sends them with the names, and maps the server result through
 * ApplyRegistrationResultFunc.
 */
package com.torrotra.android.login.registration;

import androidx.annotation.Nullable;

import app.login.registration.ApplyRegistrationResultFunc;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.request.invitation.RegistrationRequest;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.crypto.CryptoHelper;
import com.torrotra.android.login.model.SimpleLoginData;
import com.torrotra.android.utils.reactivescreens.UnexpectedResponseException;

import rx.Observable;

public class RegistrationManager {

    public static Observable<SimpleLoginData> registerAccount(RegistrationData registrationData,
                                                     SimpleLoginData loginData) {
        // Writes into the caller's login data before any request is made, so it holds the new
        // credentials even if registration later fails.
        loginData.setUsername(registrationData.getEmail());
        loginData.setPassword(registrationData.getPassword());

        // Each of the two hash values gets its own fresh 16-character random salt, and both salts
        // are sent alongside the hashes.
        String emailHashSalt = CryptoHelper.generateRandomString(16);
        String emailHashPassword = registrationData.getPassword();
        String emailHash = CryptoHelper.generatePBKDF2(emailHashPassword, emailHashSalt);

        String passwordHashSalt = CryptoHelper.generateRandomString(16);
        String passwordHashPassword = registrationData.getPassword();
        String passwordHash = CryptoHelper.generatePBKDF2(passwordHashPassword, passwordHashSalt);

        // The constructor takes positional strings, so the argument order (email, hash, names,
        // salt, hash, salt) must match the request's parameter order.
        RegistrationRequest registrationRequest = new RegistrationRequest(
                registrationData.getEmail(),
                emailHash,
                registrationData.getFirstName(),
                registrationData.getLastName(),
                emailHashSalt,
                passwordHash,
                passwordHashSalt);
        return DataServer.instance().execute(registrationRequest)
                .map(new ApplyRegistrationResultFunc(registrationData, loginData));
    }

    public static class RegistrationFailureException extends UnexpectedResponseException {

        private String mErrorMessage;

        public RegistrationFailureException(DataResponse dataResponse) {
            super(dataResponse);
            // Reads the "error_message" entry of the response once at construction;
            // getErrorMessage may return null, as its annotation marks.
            mErrorMessage = (String) dataResponse.get("error_message");
        }

        @Nullable
        public String getErrorMessage() {
            return mErrorMessage;
        }
    }
}
