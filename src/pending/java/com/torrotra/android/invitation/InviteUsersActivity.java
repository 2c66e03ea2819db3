package com.torrotra.android.invitation;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.torrotra.android.R;
import com.torrotra.android.base.BaseActivity;

/**
 * Hosts the invitation screen.
 */
public class InviteUsersActivity extends BaseActivity {

    @Override
    public void onInitializedCreate(@Nullable Bundle savedInstanceState) {
        super.onInitializedCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_appbar_base);
        setupToolbarWithClose(getString(R.string.str_invite_users_title));

        // After recreation the fragment manager restores the fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment, InviteUsersFragment.newInstance(), InviteUsersFragment.class.getSimpleName())
                    .commit();
        }
    }

    @Override
    public final boolean shouldAlwaysBlockScreenshots() {
        return false;
    }
}
