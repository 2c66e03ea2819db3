/*
 * Runs a traditional login as one Observable chain. It requests a salt for the username, maps the
 * response through the salt handler and the password encryption, flat-maps into the login request
 * and maps the result to a TraditionalLoginResponse. The enums name the success states and the
 * failure kinds; failures travel as TraditionalLoginException, which the presenter inspects.
 */
package com.torrotra.android.login.traditionallogin;

import app.login.callbacks.LoginRequestFunction;
import app.login.callbacks.LoginResponseMapper;
import app.login.callbacks.PasswordEncryptFunction;
import app.login.callbacks.SaltResponseHandler;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.request.login.SaltRequest;
import com.torrotra.android.login.model.SimpleLoginData;
import com.torrotra.android.utils.Validator;

import rx.Observable;

public class TraditionalLoginManager {
    public enum LoginResponseType {
        NEED_2FA_NUMBER,
        NEED_2FA_CODE,
        SUCCESS
    }

    public enum LoginFailureType {
        INVALID_LOGIN,
        CODE_EXPIRED,
        LOCKED_OUT,
        SUSPENDED_ACCOUNT
    }

    /**
     * Unchecked, so it can pass through the Observable chain as an error without being declared;
     * the presenter reads the failure type from it.
     */
    public static class TraditionalLoginException extends RuntimeException {
        private LoginFailureType mFailureType;

        public TraditionalLoginException(LoginFailureType failureType) {
            super();

            mFailureType = failureType;
        }

        public LoginFailureType getFailureType() {
            return mFailureType;
        }
    }

    /**
     * Pairs the login data with the next step, such as a second-factor prompt or success.
     */
    public static class TraditionalLoginResponse {
        public LoginResponseType type;
        public SimpleLoginData loginData;

        public TraditionalLoginResponse(SimpleLoginData data, LoginResponseType type) {
            this.loginData = data;
            this.type = type;
        }

        public SimpleLoginData getLoginData() {
            return loginData;
        }

        public LoginResponseType getType() {
            return type;
        }
    }

    public static Observable<TraditionalLoginResponse> doLogin(SimpleLoginData data) {
        boolean isLogin = !Validator.getEmailValidator().validate(data.getUsername());
        return DataServer.instance().execute(new SaltRequest(data.getUsername(), isLogin))
                .map(new SaltResponseHandler(data))
                .map(new PasswordEncryptFunction(data))
                .flatMap(new LoginRequestFunction(data))
                .map(new LoginResponseMapper(data));
    }
}
