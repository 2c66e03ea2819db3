/*
 * Uses the default single-fragment layout, places the add-people fragment in it on first creation,
 * and shows a toolbar with a back action.
 */
package com.torrotra.android.vip.addpeople;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.torrotra.android.R;
import com.torrotra.android.base.BaseActivity;

/**
 * Hosts the screen that adds people to the VIP list.
 */
public class VipListAddPeopleActivity extends BaseActivity {

    public static final String TAG = VipListAddPeopleActivity.class.getSimpleName();

    @Override
    public final boolean shouldAlwaysBlockScreenshots() {
        // Screenshots are not forced off for this screen, and the method is final so subclasses
        // cannot change that.
        return false;
    }

    @Override
    public void onInitializedCreate(@Nullable Bundle savedInstanceState) {
        super.onInitializedCreate(savedInstanceState);
        setContentView(R.layout.activity_default);
        // Adding the fragment only when there is no saved state keeps the restored fragment and
        // its state, instead of replacing it with a fresh one.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment, new VipListAddPeopleFragment(), TAG);
            transaction.commit();
        }
        setupToolbarWithBack(getString(R.string.str_vip_list_add_people));
    }
}
