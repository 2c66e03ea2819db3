/*
 * Hosts the registration screen: getIntent packs the login data into extras through the base
 * activity's helper, and getFragment reads it back to build a RegistrationFragment.
 */
package com.torrotra.android.login.registration;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.torrotra.android.login.base.BaseLoginFlowActivity;
import com.torrotra.android.login.model.SimpleLoginData;

public class RegistrationActivity extends BaseLoginFlowActivity {

    public static Intent getIntent(Context context, SimpleLoginData credentialData) {
        Intent intent = new Intent(context, RegistrationActivity.class);
        intent.putExtras(createIntentExtras(credentialData));
        return intent;
    }

    @NonNull
    @Override
    public Fragment getFragment() {
        // Depends on extras written by getIntent, since both sides go through the base class's
        // extras helpers.
        return RegistrationFragment.createInstance(getLoginDataFromExtras());
    }

}
