/*
 * Builds the intent for adding a 2FA phone number and creates its fragment from the intent's
 * extras, passing on the login data and whether the flow is a registration.
 */
package com.torrotra.android.login.twofa.addnumber;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.torrotra.android.login.base.BaseLoginFlowActivity;
import com.torrotra.android.login.model.SimpleLoginData;

/**
 * Hosts TwoFaAddNumberFragment, for login or for registration.
 */
public class TwoFaAddNumberActivity extends BaseLoginFlowActivity {

    /**
     * Extra key for the registration flag, written after the login data extras in createIntent.
     */
    public static final String EXTRA_IS_REGISTRATION = "EXTRA_IS_REGISTRATION";

    public static Intent createIntent(Context context, SimpleLoginData loginData, boolean isRegistration) {
        Intent intent = new Intent(context, TwoFaAddNumberActivity.class);
        intent.putExtras(createIntentExtras(loginData));
        intent.putExtra(EXTRA_IS_REGISTRATION, isRegistration);
        return intent;
    }

    @NonNull
    @Override
    public Fragment getFragment() {
        // A missing flag reads as false, so the fragment then runs the login case.
        return TwoFaAddNumberFragment.createInstance(getLoginDataFromExtras(), getIntent().getBooleanExtra(EXTRA_IS_REGISTRATION, false));
    }
}
