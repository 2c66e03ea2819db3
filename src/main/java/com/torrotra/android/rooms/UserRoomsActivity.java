/*
 * Shows one user's room list in the default layout, with a back toolbar. createIntent puts the
 * user ID into the extras, and on first creation the activity reads it back to build the list
 * fragment under a fixed tag.
 */
package com.torrotra.android.rooms;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torrotra.android.R;
import com.torrotra.android.base.BaseActivity;
import com.torrotra.android.main.IContentLoadingListener;
import com.torrotra.android.profile.room.RoomListFragment;

/**
 * Shows the rooms of a given user.
 */

public class UserRoomsActivity extends BaseActivity implements IContentLoadingListener {

	/** The tag for fragment. */
	public static final String FRAGMENT_TAG = RoomListFragment.class.getSimpleName();

	/**
	 * The "USER_ID" key must match the one read in onInitializedCreate, or getStringExtra returns
	 * null and the fragment gets no user.
	 */
	public static Intent createIntent(Context context, String userId, String userName) {
		Intent intent = new Intent(context, UserRoomsActivity.class);
		intent.putExtra("USER_ID", userId);
		intent.putExtra("USER_NAME", userName);
		return intent;
	}

	/**
	 * Screenshots are not always blocked on this screen.
	 *
	 * @return false
	 */
	@Override
	public final boolean shouldAlwaysBlockScreenshots() {
		return false;
	}

	@Override
	public void onInitializedCreate(@Nullable Bundle savedInstanceState) {
		super.onInitializedCreate(savedInstanceState);
		setContentView(R.layout.activity_default);

		// After recreation the fragment manager restores the fragment itself, so replacing it here
		// would throw away the restored one.
		if (savedInstanceState == null) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			// The tag lookup keeps a second list from being added when one is already attached.
			if (fragmentManager.findFragmentByTag(FRAGMENT_TAG) == null) {
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				transaction.replace(R.id.fragment, RoomListFragment
						.newInstance(getIntent().getStringExtra("USER_ID")), FRAGMENT_TAG);
				transaction.commit();
			}
		}

		setupToolbarWithBack(getString(R.string.str_act_profile_rooms));
	}
}
