/*
 * Base fragment for login-flow screens that carries out the navigation a presenter requests
 * through IBaseLoginFlowView. launchLoginFlowView turns a flow step into the intent for its
 * activity and starts it with no transition animation. completeLogin calls UserSettingsUtils.login
 * and then routes to the logged-in activity. Once the view exists, it fills in the version label
 * and attaches the logo long-press and tap listeners, but only if the layout has those views.
 */
package com.torrotra.android.login.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import c.k.a.s.login.base.LogoLongClickListener;
import c.k.a.s.login.base.LogoTapListener;

import com.torrotra.android.BaseApp;
import com.torrotra.android.R;
import com.torrotra.android.base.BaseFragment;
import com.torrotra.android.login.UpgradeAppActivity;
import com.torrotra.android.login.emailverification.openemail.OpenEmailActivity;
import com.torrotra.android.login.forgotpassword.ForgotPasswordWebViewActivity;
import com.torrotra.android.login.gatherpod.fromemail.GatherPodFromEmailActivity;
import com.torrotra.android.login.gatherpod.frominput.GatherPodFromInputActivity;
import com.torrotra.android.login.logincompletion.LoginCompletionActivity;
import com.torrotra.android.login.model.LoginFlowView;
import com.torrotra.android.login.model.SimpleLoginData;
import com.torrotra.android.login.registration.RegistrationActivity;
import com.torrotra.android.login.sso.SSOLauncherActivity;
import com.torrotra.android.login.traditionallogin.TraditionalLoginActivity;
import com.torrotra.android.login.twofa.addnumber.TwoFaAddNumberActivity;
import com.torrotra.android.login.twofa.verifycode.TwoFaVerifyCodeActivity;
import com.torrotra.android.utils.IntentUtils;
import com.torrotra.android.utils.Router;
import com.torrotra.android.utils.UserSettingsUtils;
import com.torrotra.android.utils.ViewUtils;

public abstract class BaseLoginFlowFragment<T extends BaseLoginFlowPresenter> extends BaseFragment<T> implements IBaseLoginFlowView {
  @Override
  public final void completeLogin() {
    UserSettingsUtils.login();
    Router.startLoggedInActivity(this.getContext());
  }

  @Override
  public void launchLoginFlowView(@NonNull LoginFlowView loginFlowView, @NonNull SimpleLoginData loginData) {
    Intent intent = null;
    // The switch works on the enum's ordinal, so each case depends on the declaration order of
    // LoginFlowView, and reordering its constants changes which screen opens. One target can serve
    // two steps with a different boolean: ordinals 2 and 3 both open TraditionalLoginActivity,
    // with false and true.
    switch(loginFlowView.ordinal()) {
      case 0:
        intent = GatherPodFromEmailActivity.createIntent(this.getContext());
        break;
      case 1:
        intent = GatherPodFromInputActivity.createIntent(this.getContext(), loginData);
        break;
      case 2:
        intent = TraditionalLoginActivity.createIntent(this.getContext(), loginData, false);
        break;
      case 3:
        intent = TraditionalLoginActivity.createIntent(this.getContext(), loginData, true);
        break;
      // Ordinal 4, and any ordinal that has no case, leaves intent null.
      case 4:
      default:
        break;
      case 5:
        intent = SSOLauncherActivity.createIntent(this.getContext(), loginData);
        break;
      case 6:
        intent = RegistrationActivity.getIntent(this.getContext(), loginData);
        break;
      case 7:
        intent = OpenEmailActivity.createIntent(this.getContext(), loginData);
        break;
      case 8:
        intent = TwoFaAddNumberActivity.createIntent(this.getContext(), loginData, false);
        break;
      case 9:
        intent = TwoFaVerifyCodeActivity.createIntent(this.getContext(), loginData, false);
        break;
      case 10:
        intent = UpgradeAppActivity.createIntent(this.getContext());
        break;
      case 11:
        // Only the username goes to this screen, not the whole login data.
        intent = ForgotPasswordWebViewActivity.getIntent(this.getContext(), loginData.getUsername());
        break;
      case 12:
        intent = TwoFaAddNumberActivity.createIntent(this.getContext(), loginData, true);
        break;
      case 13:
        intent = TwoFaVerifyCodeActivity.createIntent(this.getContext(), loginData, true);
        break;
      case 14:
        intent = LoginCompletionActivity.createIntent(this.getContext(), loginData);
    }

    IntentUtils.startActivitySafely(this, intent);
    // Passing zero for both animation resources turns off the enter and exit animations, so each
    // flow step replaces the last without a visible transition.
    this.getActivity().overridePendingTransition(0, 0);
  }

  @Override
  public void launchShowLogActivity() {
    Router.startShowLogActivity(this.getActivity());
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Each helper looks up its own view and does nothing when the view is absent, so layouts
    // without a logo or version label still work.
    this.setupVersionText(view);
    this.setupLogoShortcut(view);
  }

  public void setupLogoShortcut(View view) {
    View logoView = view.findViewById(R.id.logo);
    if (logoView != null) {
      logoView.setOnLongClickListener(new LogoLongClickListener(this));
      ViewUtils.addTapListener(logoView, new LogoTapListener(this), 1, 3);
    }

  }

  public void setupVersionText(View view) {
    TextView versionTextView = (TextView)view.findViewById(R.id.login_version_text);
    if (versionTextView != null) {
      String version = BaseApp.getCoreComponentFactory().getAppVersionName();
      // When the versions match, this first value is the one that gets shown.
      String versionText = this.getResources().getString(R.string.str_act_login_version_colon, version);
      String libVersion = "2.58.0.1962";
      // The library version is only shown when it differs from the app version
      if (!"2.58.0.1962".equalsIgnoreCase(version)) {
        // For example, app version 2.60.0 gives the version label, a space, and the lib label with
        // the fixed library string. An app version equal to that string, in any letter case, shows
        // only the version label.
        versionText = this.getResources().getString(R.string.str_act_login_version_colon, version) + " " + this.getResources().getString(R.string.str_act_login_lib_colon, libVersion);
      }
      versionTextView.setText(versionText);
    }

  }
}
