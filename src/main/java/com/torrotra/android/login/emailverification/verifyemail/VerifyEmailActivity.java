package com.torrotra.android.login.emailverification.verifyemail;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.torrotra.android.login.base.BaseLoginFlowActivity;

/**
 * Opened from an email verification link (the link is the intent's data).
 */
public class VerifyEmailActivity extends BaseLoginFlowActivity {

    @NonNull
    @Override
    public Fragment getFragment() {
        return VerifyEmailFragment.createInstance(getIntent().getData());
    }
}
