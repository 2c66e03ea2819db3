package com.torrotra.android.login.emailverification;

import app.login.mapping.LoginDataMapper;
import app.login.mapping.NullResponseMapper;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.request.invitation.EmailTokenVerificationRequest;
import com.torrotra.android.core.api.request.invitation.SendEmailVerificationRequest;
import com.torrotra.android.login.model.SimpleLoginData;
import com.torrotra.android.utils.reactivescreens.UnexpectedResponseException;

import rx.Observable;

/**
 * Static entry points for the email verification requests. Each builds a request and runs it on
 * the shared DataServer instance.
 */
public class EmailVerificationManager {

    /**
     * Send the email address verification token API request
     *
     * @param emailToSendVerificationTo the email address to send the verification email to
     * @return the type of request to do in the chain
     */
    public static Observable<Void> sendVerificationEmail(final String emailToSendVerificationTo) {
        SendEmailVerificationRequest request = new SendEmailVerificationRequest(emailToSendVerificationTo);

        // The error check is chained ahead of NullResponseMapper. A resend only succeeds or fails
        // and carries no payload.
        return DataServer.instance()
            .execute(request)
            .flatMap(UnexpectedResponseException::checkForErrorAndCast)
            .map(NullResponseMapper.INSTANCE);
    }


    /**
     * Send the email verification token API request and map the result to the login data
     *
     * @param loginData login information the user entered on previous screen
     * @return the type of request to do in the chain
     */
    public static Observable<SimpleLoginData> verifyToken(SimpleLoginData loginData) {
        EmailTokenVerificationRequest request =
                new EmailTokenVerificationRequest(loginData.getEmailVerificationToken());

        // LoginDataMapper is handed the same loginData that supplied the token, so the result is
        // built from the caller's data.
        return DataServer.instance()
            .execute(request)
            .flatMap(UnexpectedResponseException::checkForErrorAndCast)
            .map(new LoginDataMapper(loginData));
    }
}
