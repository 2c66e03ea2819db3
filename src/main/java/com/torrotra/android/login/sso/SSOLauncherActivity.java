/*
 * Builds the intent that opens the SSO launcher screen and, once the activity runs, turns the
 * login data carried in its extras back into the fragment it shows.
 */
package com.torrotra.android.login.sso;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.torrotra.android.login.base.BaseLoginFlowActivity;
import com.torrotra.android.login.model.SimpleLoginData;

/**
 * Hosts SSOLauncherFragment, which opens the pod's SSO page. The login data travels as intent extras.
 */
public class SSOLauncherActivity extends BaseLoginFlowActivity {

    public static Intent createIntent(Context context, SimpleLoginData loginData) {
        Intent intent = new Intent(context, SSOLauncherActivity.class);
        intent.putExtras(createIntentExtras(loginData));
        return intent;
    }

    @NonNull
    @Override
    public Fragment getFragment() {
        // A new fragment is created from the extras each time this is called.
        return SSOLauncherFragment.createInstance(getLoginDataFromExtras());
    }
}
