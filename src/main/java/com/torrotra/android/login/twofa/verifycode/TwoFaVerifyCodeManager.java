/*
 * Verifies a two-factor code: it builds a request from the login data's phone number and entered
 * code and runs it through DataServer. TwoFaErrorMapper's flatMap turns the response into a value
 * or an error, and on success the same login data object is emitted.
 */
package com.torrotra.android.login.twofa.verifycode;

import c.k.a.s.twofa.verifycode.LoginDataPassthrough;
import c.k.a.s.twofa.verifycode.TwoFaErrorMapper;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.request.twofactorauth.TwoFAVerifyNumberRequest;
import com.torrotra.android.login.model.SimpleLoginData;

import rx.Observable;

public class TwoFaVerifyCodeManager
{
  public static Observable<SimpleLoginData> verifyTwoFaPublicPod(SimpleLoginData loginData)
  {
    TwoFAVerifyNumberRequest twoFAVerifyNumberRequest =
        new TwoFAVerifyNumberRequest(loginData.getPhoneNumber(), loginData.getTwofa());
    return DataServer.instance().execute(twoFAVerifyNumberRequest)
      .flatMap(TwoFaErrorMapper.INSTANCE)
      .map(new LoginDataPassthrough(loginData));
  }
}
