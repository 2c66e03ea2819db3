package com.torrotra.android.login.twofa.verifycode;

import c.k.a.s.twofa.verifycode.LoginDataPassthrough;
import c.k.a.s.twofa.verifycode.TwoFaErrorMapper;

import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.request.twofactorauth.TwoFAVerifyNumberRequest;
import com.torrotra.android.login.model.SimpleLoginData;

import m.o;

public class TwoFaVerifyCodeManager
{
  public static o<SimpleLoginData> verifyTwoFaPublicPod(SimpleLoginData loginData)
  {
    // The request carries the stored phone number and whatever code the presenter last set with
    // setTwofa.
    TwoFAVerifyNumberRequest twoFAVerifyNumberRequest =
        new TwoFAVerifyNumberRequest(loginData.getPhoneNumber(), loginData.getTwofa());
    return DataServer.instance().execute(twoFAVerifyNumberRequest)
      .c(TwoFaErrorMapper.INSTANCE)
      .j(new LoginDataPassthrough(loginData));
  }
}
