/*
 * Sends a second-factor phone number to the server. In registration the request carries only the
 * phone number. Otherwise it also carries the username and a PBKDF2 hash of the password built
 * with the salt stored in the login data. The server result is flat-mapped through the shared
 * error mapper and then mapped to a response that wraps the same login data.
 */
package com.torrotra.android.login.twofa.addnumber;

import app.login.flow.twofa.TwoFaErrorMapper;
import app.login.flow.twofa.TwoFaAddNumberResponseMapper;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.request.twofactorauth.TwoFAAddNumberRequest;
import com.torrotra.android.crypto.CryptoHelper;
import com.torrotra.android.login.model.SimpleLoginData;

import rx.Observable;

public class TwoFaAddNumberManager {
    public static class TwoFaAddNumberResponse {
        public SimpleLoginData mLoginData;

        public TwoFaAddNumberResponse(SimpleLoginData loginData) {
            mLoginData = loginData;
        }

        public SimpleLoginData getLoginData() {
            return mLoginData;
        }
    }

    public static Observable<TwoFaAddNumberResponse> addTwoFANumber(
            SimpleLoginData loginData,
            boolean registration) {
        TwoFAAddNumberRequest request;
        // Registration sends null for the username and password, so no salt is needed on that
        // path.
        if (registration) {
            request = new TwoFAAddNumberRequest(loginData.getPhoneNumber(),
                    null,
                    null,
                    null);
        } else {
            String username = loginData.getUsername();
            // Needs both the password and the salt already set on loginData before this call.
            String saltedPassword = CryptoHelper.generatePBKDF2(loginData.getPassword(), loginData.getSalt());
            request = new TwoFAAddNumberRequest(loginData.getPhoneNumber(),
                    null,
                    username,
                    saltedPassword);
        }

        // The error mapper runs before the response mapper, so a failed add reaches subscribers as
        // an error rather than a response.
        return  DataServer.instance()
                .execute(request)
                .flatMap(TwoFaErrorMapper.INSTANCE)
                .map(new TwoFaAddNumberResponseMapper(loginData));
    }
}
