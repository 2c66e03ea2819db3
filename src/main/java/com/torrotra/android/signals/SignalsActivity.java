/*
 * Hosts a SignalsFragment for the user id carried in the intent, inside the default layout under a
 * back toolbar titled for signals. createIntent and onInitializedCreate read and write the same
 * "EXTRA_USER_ID" key, so the two must change together.
 */
package com.torrotra.android.signals;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.torrotra.android.R;
import com.torrotra.android.base.BaseActivity;

/**
 * Shows the signals of a user (from the profile's signals button).
 */
public class SignalsActivity extends BaseActivity {

    public static final String TAG = SignalsActivity.class.getSimpleName();

    @NonNull
    public static Intent createIntent(@NonNull Context context, String userId) {
        return new Intent(context, SignalsActivity.class).putExtra("EXTRA_USER_ID", userId);
    }

    @Override
    public void onInitializedCreate(@Nullable Bundle savedInstanceState) {
        super.onInitializedCreate(savedInstanceState);
        setContentView(R.layout.activity_default);
        final String userId = getIntent().getStringExtra("EXTRA_USER_ID");
        // After recreation the fragment manager restores the fragment itself, so it is added only
        // on first creation. With no user id nothing is added, and only the toolbar shows.
        if (savedInstanceState == null && userId != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment, SignalsFragment.newInstance(userId), TAG);
            transaction.commit();
        }
        setupToolbarWithBack(getString(R.string.str_main_tab_signals));
    }

    @Override
    public final boolean shouldAlwaysBlockScreenshots() {
        // Screenshots are not forced off on this screen, and final keeps subclasses from changing
        // that.
        return false;
    }
}
