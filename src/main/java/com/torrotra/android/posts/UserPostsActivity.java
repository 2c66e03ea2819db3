/*
 * Screen that lists one user's posts. createIntent puts the channel id and user name into intent
 * extras. On creation the activity shows a PostMessagesFragment for that channel id, tagged with
 * TAG, below a toolbar that has a back button.
 */
package com.torrotra.android.posts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.torrotra.android.R;
import com.torrotra.android.base.BaseActivity;
import com.torrotra.android.main.IContentLoadingListener;

public class UserPostsActivity extends BaseActivity implements IContentLoadingListener {

    public static final String TAG = UserPostsActivity.class.getSimpleName();

    public static Intent createIntent(Context context, String channelId, String userName) {
        Intent intent = new Intent(context, UserPostsActivity.class);
        intent.putExtra("CHANNEL_ID", channelId);
        intent.putExtra("USER_NAME", userName);
        return intent;
    }

    @Override
    public void onInitializedCreate(@Nullable Bundle savedInstanceState) {
        super.onInitializedCreate(savedInstanceState);
        setContentView(R.layout.activity_default);

        // Only on first creation. After recreation the FragmentManager restores the fragment
        // itself, so adding it again would make a duplicate.
        if (savedInstanceState == null) {
            // Also skips adding if a fragment with this tag is already present.
            if (getSupportFragmentManager().findFragmentByTag(TAG) == null) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                // Adding under TAG is what lets the findFragmentByTag check above find this
                // fragment.
                fragmentTransaction.replace(R.id.fragment, PostMessagesFragment.newInstance(getIntent().getStringExtra("CHANNEL_ID")), TAG);
                fragmentTransaction.commit();
            }
        }
        setupToolbarWithBack(getString(R.string.str_act_profile_posts));
    }

    @Override
    public final boolean shouldAlwaysBlockScreenshots() {
        // Opts this screen out of always blocking screenshots.
        return false;
    }
}
