/*
 * Activity hosting CreatePostFragment under a back-arrow toolbar for posting to the user's wall.
 * It adds the fragment under the tag "CreatePostFragment" and looks it up by that same tag to pass
 * permission results to it. Screenshots are not always blocked, and no status banner is used.
 */
package com.torrotra.android.posts;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.R;
import com.torrotra.android.base.BaseActivity;
import com.torrotra.android.base.BaseFragment;
import com.torrotra.android.views.StatusBanner;

/**
 * Hosts the {@link CreatePostFragment}, to create a Post for the user's wall.
 */
public class CreatePostActivity extends BaseActivity {

  @Override
  public void onInitializedCreate(Bundle savedInstanceState) {
    super.onInitializedCreate(savedInstanceState);

    setContentView(R.layout.activity_fragment_appbar_base);

    setupToolbarWithBack(getString(R.string.str_post_post_to_wall));

    // The fragment is added only on a fresh start; after recreation the fragment manager restores
    // the existing instance, so adding again would create a duplicate.
    if (savedInstanceState == null) {

      CreatePostFragment fragment = new CreatePostFragment();

      getSupportFragmentManager().beginTransaction()
          .replace(R.id.fragment, fragment, "CreatePostFragment").commit();
    }
  }

  @Override
  public final boolean shouldAlwaysBlockScreenshots() {
    return false;
  }

  @Override
  @Nullable
  public StatusBanner getStatusBanner() {
    return null;
  }

  @Override
  public void onRequestPermissionsResult(final int requestCode,
      @NonNull final String[] permissions,
      @NonNull int[] grantResults) {
    // Permission results are passed to the fragment found under the tag used when it was added;
    // nothing happens if it is absent.
    final BaseFragment fragment = (BaseFragment) getSupportFragmentManager()
        .findFragmentByTag("CreatePostFragment");
    if (fragment != null) {
      fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }
}
