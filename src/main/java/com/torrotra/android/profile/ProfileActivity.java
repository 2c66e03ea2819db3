/*
 * Hosts the profile screen for one user. createIntent packs the user id and a from-stream flag
 * into extras, and on creation the activity places a ProfileFragment built from those extras into
 * its container and sets up a back toolbar.
 */
package com.torrotra.android.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.torrotra.android.R;
import com.torrotra.android.base.BaseActivity;

/**
 * activity for userProfile
 */
public class ProfileActivity extends BaseActivity {
    public static final String EXTRA_USER_ID = "USER_ID";
    public static final String EXTRA_X_POD_USER = "X_POD_USER";
    public static final String TAG = ProfileFragment.class.getSimpleName();

    public static Intent createIntent(Context context, String userId, boolean isFromStream) {
        Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_X_POD_USER, isFromStream);
        return intent;
    }

    @Override
    public void onInitializedCreate(@Nullable Bundle savedInstanceState) {
        super.onInitializedCreate(savedInstanceState);

        setContentView(R.layout.activity_profile);

        // Adds the fragment only on a fresh start with none already tagged, so recreation reuses
        // the restored fragment instead of stacking a second one.
        if (savedInstanceState == null
                && getSupportFragmentManager().findFragmentByTag(TAG) == null) {
            FragmentTransaction ft = getSupportFragmentManager()
                    .beginTransaction();
            ft.replace(R.id.fragment,
                    getFragment(),
                    TAG);
            ft.commit();
        }

        setupToolbarWithBack(null);
    }

    @Override
    public final boolean shouldAlwaysBlockScreenshots() {
        return false;
    }

    /**
     * A missing flag extra reads as false.
     */
    public Fragment getFragment() {
        return ProfileFragment.newInstance(getIntent().getStringExtra(EXTRA_USER_ID),
                getIntent().getBooleanExtra(EXTRA_X_POD_USER, false));
    }
}
