/*
 * Builds the intent for the final login step, packing the login data with createIntentExtras. On
 * creation, getFragment restores the data through getLoginDataFromExtras and hands it to
 * LoginCompletionFragment, so the data written and the data read go through the base activity's
 * matching pair.
 */
package com.torrotra.android.login.logincompletion;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.torrotra.android.login.base.BaseLoginFlowActivity;
import com.torrotra.android.login.model.SimpleLoginData;

/**
 * Hosts LoginCompletionFragment, the last login step. The login data travels as intent extras.
 */
public class LoginCompletionActivity extends BaseLoginFlowActivity {

    public static Intent createIntent(Context context, SimpleLoginData loginData) {
        Intent intent = new Intent(context, LoginCompletionActivity.class);
        intent.putExtras(createIntentExtras(loginData));
        return intent;
    }

    @NonNull
    @Override
    public Fragment getFragment() {
        return LoginCompletionFragment.createInstance(getLoginDataFromExtras());
    }
}
