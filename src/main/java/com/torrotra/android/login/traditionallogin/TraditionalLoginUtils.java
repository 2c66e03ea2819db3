/*
 * Supplies login data for an intent, returning a newly constructed SimpleLoginData on each call.
 */
package com.torrotra.android.login.traditionallogin;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.torrotra.android.login.model.SimpleLoginData;

public final class TraditionalLoginUtils {
  @NonNull
  public static SimpleLoginData createSimpleLoginData(@NonNull Intent intent) {

    return new SimpleLoginData();
  }
}
