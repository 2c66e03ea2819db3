/*
 * Builds the intent for the pod name step with the login data written by createIntentExtras.
 * getFragment reads that data back through getLoginDataFromExtras and passes it to
 * GatherPodFromInputFragment, so both sides rely on the base activity's matching pair of methods.
 */
package com.torrotra.android.login.gatherpod.frominput;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.torrotra.android.login.base.BaseLoginFlowActivity;
import com.torrotra.android.login.model.SimpleLoginData;

/**
 * Hosts GatherPodFromInputFragment (pod name entry). The login data travels as intent extras.
 */
public class GatherPodFromInputActivity extends BaseLoginFlowActivity {

    public static Intent createIntent(Context context, SimpleLoginData loginData) {
        Intent intent = new Intent(context, GatherPodFromInputActivity.class);
        intent.putExtras(createIntentExtras(loginData));
        return intent;
    }

    @NonNull
    @Override
    public Fragment getFragment() {
        return GatherPodFromInputFragment.createInstance(getLoginDataFromExtras());
    }
}
