/*
 * Builds the intent for the traditional login screen and creates its fragment from the intent's
 * extras, passing on the login data and whether the pod field is shown.
 */
package com.torrotra.android.login.traditionallogin;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.torrotra.android.login.base.BaseLoginFlowActivity;
import com.torrotra.android.login.model.SimpleLoginData;

/**
 * Hosts TraditionalLoginFragment; the old-style login also asks for the pod.
 */
public class TraditionalLoginActivity extends BaseLoginFlowActivity {

    /**
     * Extra key for the pod-field flag, written by createIntent and read back in getFragment.
     */
    public static final String EXTRA_SHOW_POD_FIELD = "EXTRA_SHOW_POD_FIELD";

    public static Intent createIntent(Context context, SimpleLoginData loginData, boolean showPodField) {
        Intent intent = new Intent(context, TraditionalLoginActivity.class);
        intent.putExtras(createIntentExtras(loginData));
        intent.putExtra(EXTRA_SHOW_POD_FIELD, showPodField);
        return intent;
    }

    @NonNull
    @Override
    public Fragment getFragment() {
        // An intent without the flag, such as one not built by createIntent, hides the pod field
        // because the default is false.
        return TraditionalLoginFragment.createInstance(getLoginDataFromExtras(), getIntent().getBooleanExtra(EXTRA_SHOW_POD_FIELD, false));
    }
}
