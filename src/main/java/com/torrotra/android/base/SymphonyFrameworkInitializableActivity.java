/*
 * Gates activity startup: onCreate finishes the activity when the core component factory's
 * activityInit returns false and otherwise calls onInitializedCreate, while onResume starts PIN
 * validation when needed instead of calling onInitializedResume.
 */
package com.torrotra.android.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.BaseApp;
import com.torrotra.android.DependenciesContainer;
import com.torrotra.android.pincode.PinCodeActivity;
import com.torrotra.android.pincode.PinCodeDisplayHandler;
import com.torrotra.android.utils.Router;

public abstract class SymphonyFrameworkInitializableActivity extends BaseReactiveActivity {

  @NonNull
  public DependenciesContainer getDependenciesContainer() {
    return ((BaseApp) getApplicationContext()).getDependenciesContainer();
  }

  public abstract void onInitializedCreate(@Nullable Bundle savedInstanceState);

  public void onInitializedResume() {}

  @Override
  public final void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Subclass setup in onInitializedCreate only runs after a successful init, not in an activity
    // that is being finished.
    if (!BaseApp.getCoreComponentFactory().activityInit(this)) {
      finish();
    } else {
      onInitializedCreate(savedInstanceState);
    }
  }

  @Override
  public final void onResume() {
    super.onResume();

    // PinCodeActivity itself is excluded so it does not start validation for itself on each
    // resume.
    if (PinCodeDisplayHandler.getInstance().checkPinCodeIfNeeded() && !(this instanceof PinCodeActivity)) {
      // A pin check is needed, start the activity and return
      Router.startValidatePinCodeActivity(this);
    } else {
      // No PIN check needed, continue initialization
      onInitializedResume();
    }
  }

  @Override
  public final void setContentView(@LayoutRes int layoutResID) {
    View contentView = getLayoutInflater().inflate(layoutResID, null);

    setContentView(contentView);
  }
}
