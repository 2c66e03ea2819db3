package com.torrotra.android.invitation;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.torrotra.android.R;
import com.torrotra.android.base.BaseActivity;

/**
 * Hosts the invitation screen (from the main menu on public pods, or at the end of sign-up).
 */
public class InviteUsersActivity extends BaseActivity {

    public static final String EXTRA_IS_PART_OF_SIGN_UP = InviteUsersActivity.class.getName() + ".EXTRA_IS_PART_OF_SIGN_UP";
    public static final String TAG = InviteUsersActivity.class.getSimpleName();

    @Override
    public final boolean shouldAlwaysBlockScreenshots() {
        return false;
    }

    @Override
    public void onInitializedCreate(@Nullable Bundle savedInstanceState) {
        super.onInitializedCreate(savedInstanceState);
        setContentView(R.layout.activity_default);
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment, new InviteUsersFragment(), TAG);
            transaction.commit();
        }
        // During sign-up the screen is a step forward, otherwise a detour that goes back.
        if (getIntent().getBooleanExtra(EXTRA_IS_PART_OF_SIGN_UP, false)) {
            setupToolbar(getString(R.string.str_invite_users_title));
        } else {
            setupToolbarWithBack(getString(R.string.str_invite_users_title));
        }
    }
}
