/*
 * Opens the first sign-in step from an intent with no extras, so its fragment is created without
 * login data.
 */
package com.torrotra.android.login.gatherpod.fromemail;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.torrotra.android.login.base.BaseLoginFlowActivity;

/**
 * Hosts GatherPodFromEmailFragment, the first sign-in step (find the pod from the email).
 */
public class GatherPodFromEmailActivity extends BaseLoginFlowActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, GatherPodFromEmailActivity.class);
    }

    @NonNull
    @Override
    public Fragment getFragment() {
        // Unlike the later steps, this step reads no login data from the extras.
        return GatherPodFromEmailFragment.createInstance();
    }
}
