/*
 * Hosts the single-post screen. It reads the post id and a from-notification flag from the
 * launching intent or, after recreation, from saved state, and adds the post fragment only on
 * first creation. While that flag is set, each resume refreshes entitlements through
 * PinCodeManager and subscribes a ViewPostFinishToFollowing handler to the result.
 */
package com.torrotra.android.posts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import app.posts.ViewPostFinishToFollowing;

import com.torrotra.android.R;
import com.torrotra.android.base.BaseActivity;
import com.torrotra.android.base.BaseFragment;
import com.torrotra.android.pincode.PinCodeManager;
import com.torrotra.android.utils.RxUtils;

public class ViewPostActivity extends BaseActivity {
    public static final int REQUEST_VIEW_POST_ACTIVITY = 13;

    private static final String EXTRA_MESSAGE_ID = "EXTRA_MESSAGE_ID";
    private static final String EXTRA_IS_LAUNCHED_FROM_NOTIFICATION = "EXTRA_IS_LAUNCHED_FROM_NOTIFICATION";

    public String messageId;
    public boolean launchedFromNotification;

    @NonNull
    public static Intent createIntent(@NonNull final Context context, @NonNull final String messageId) {
        return new Intent(context, ViewPostActivity.class)
            .putExtra(EXTRA_MESSAGE_ID, messageId);
    }

    @Override
    public void onInitializedCreate(final Bundle savedInstanceState) {
        super.onInitializedCreate(savedInstanceState);

        setContentView(R.layout.activity_view_post);

        // Saved state takes precedence over the intent. onSaveInstanceState writes both values
        // under the same keys, so they survive recreation.
        if (savedInstanceState != null) {
            messageId = savedInstanceState.getString(EXTRA_MESSAGE_ID);
            launchedFromNotification = savedInstanceState.getBoolean(EXTRA_IS_LAUNCHED_FROM_NOTIFICATION, false);
        } else {
            messageId = getIntent().getStringExtra(EXTRA_MESSAGE_ID);
            launchedFromNotification = getIntent().getBooleanExtra(EXTRA_IS_LAUNCHED_FROM_NOTIFICATION, false);
        }

        setupToolbarWithClose(getString(R.string.str_post_post));

        // After recreation the fragment manager restores the existing fragment, so a fresh one is
        // added only on first creation.
        if (savedInstanceState == null) {
            final BaseFragment fragment = ViewPostFragment.newInstance(messageId);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment, fragment, "ViewPostFragment")
                    .commit();
        }
    }

    @Override
    public void onInitializedResume() {
        super.onInitializedResume();

        // Runs on every resume while the flag is set, not just the first one; the subscription is
        // registered through addSubscription.
        if (launchedFromNotification) {
            addSubscription(RxUtils.makeObservable(PinCodeManager.refreshEntitlementsAndShouldShowPinCodeEnforcedPromptAsync())
                    .subscribe(new ViewPostFinishToFollowing(this)));
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(EXTRA_MESSAGE_ID, messageId);
        outState.putBoolean(EXTRA_IS_LAUNCHED_FROM_NOTIFICATION, launchedFromNotification);
    }

    @Override
    public final boolean shouldAlwaysBlockScreenshots() {
        return false;
    }
}
