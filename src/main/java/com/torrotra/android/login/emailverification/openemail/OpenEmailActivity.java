/*
 * Builds the intent for the check-your-mailbox screen, with the login data packed by the base
 * activity's createIntentExtras. When the screen is created, the data read back by
 * getLoginDataFromExtras is handed to OpenEmailFragment.
 */
package com.torrotra.android.login.emailverification.openemail;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.torrotra.android.login.base.BaseLoginFlowActivity;
import com.torrotra.android.login.model.SimpleLoginData;

/**
 * Hosts OpenEmailFragment (check your mailbox). The login data travels as intent extras.
 */
public class OpenEmailActivity extends BaseLoginFlowActivity {

    public static Intent createIntent(Context context, SimpleLoginData loginData) {
        Intent intent = new Intent(context, OpenEmailActivity.class);
        intent.putExtras(createIntentExtras(loginData));
        return intent;
    }

    @NonNull
    @Override
    public Fragment getFragment() {
        return OpenEmailFragment.createInstance(getLoginDataFromExtras());
    }
}
