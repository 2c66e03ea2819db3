/*
 * Hosts a single login-flow screen: a subclass supplies the fragment, which goes into the layout's
 * fragment container on first creation. Login data travels between screens as a serializable extra
 * under one key.
 */
package com.torrotra.android.login.base;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.torrotra.android.R;
import com.torrotra.android.base.BaseActivity;
import com.torrotra.android.login.model.SimpleLoginData;

public abstract class BaseLoginFlowActivity extends BaseActivity {
  /**
   * Pairs with getLoginDataFromExtras, and both must use the same key for the data to round-trip.
   */
  public static Bundle createIntentExtras(SimpleLoginData loginData) {
    Bundle extras = new Bundle();
    extras.putSerializable("ARG_LOGIN_CREDENTIALS", loginData);
    return extras;
  }

  public SimpleLoginData getLoginDataFromExtras() {
    return (SimpleLoginData)getIntent().getSerializableExtra("ARG_LOGIN_CREDENTIALS");
  }

  @Override
  public final boolean shouldAlwaysBlockScreenshots() {
    return true;
  }

  @NonNull
  public abstract Fragment getFragment();

  @Override
  public void onInitializedCreate(Bundle savedInstanceState) {
    super.onInitializedCreate(savedInstanceState);
    this.setContentView(R.layout.activity_fragment_no_appbar_base);
    // This step is skipped on recreation because the fragment manager restores the previous
    // fragment itself, and replacing it would discard that fragment's state.
    if (null == savedInstanceState) {
      Fragment frag = this.getFragment();
      FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
      ft.replace(R.id.fragment, frag);
      ft.commit();
    }

  }
}
