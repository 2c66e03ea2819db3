/*
 * Builds the launch intent that carries a user id and a followers-or-following flag, then hosts
 * the list screen for that user. On first creation it turns those extras into a FollowInfoFragment
 * and places it in the default layout's fragment container. The extras written by createIntent are
 * read back only in getFragment, so both must use the same keys.
 */
package com.torrotra.android.profile.followinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.torrotra.android.R;
import com.torrotra.android.base.BaseActivity;
import com.torrotra.android.main.IContentLoadingListener;

/**
 * Host activity class for containing {@link FollowInfoFragment}
 */
public class FollowInfoActivity extends BaseActivity implements IContentLoadingListener
{
    public static final String FRAGMENT_TAG = FollowInfoFragment.class.getSimpleName();

    private static final String EXTRA_USER_ID = "USER_ID";
    private static final String EXTRA_IS_FOLLOWER = "IS_FOLLOWER";

    public static final int REQUEST_FOLLOW_INFO_ACTIVITY = 856;

    public static Intent createIntent(Context context, String userId, boolean isFollower)
    {
        Intent intent = new Intent(context, FollowInfoActivity.class);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_IS_FOLLOWER, isFollower);
        return intent;
    }

    @Override
    public final boolean shouldAlwaysBlockScreenshots()
    {
        return false;
    }

    public Fragment getFragment()
    {
        // A missing flag defaults to true, which opens the followers list. A missing user id is
        // passed on as null.
        return FollowInfoFragment.newInstance(getIntent().getStringExtra(EXTRA_USER_ID), getIntent().getBooleanExtra(EXTRA_IS_FOLLOWER, true));
    }

    @Override
    public void onInitializedCreate(@Nullable Bundle savedInstanceState)
    {
        super.onInitializedCreate(savedInstanceState);
        setContentView(R.layout.activity_default);
        // After recreation the fragment manager restores the fragment on its own. Replacing it
        // here would build a second, fresh fragment, and the tag check guards the same case.
        if (savedInstanceState == null && getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG) == null)
        {
            FragmentTransaction
                transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment, getFragment(), FRAGMENT_TAG);
            transaction.commit();
        }
        // No title is passed here; the fragment sets the toolbar title itself when it starts
        // loading.
        setupToolbarWithBack(null);
    }

}
