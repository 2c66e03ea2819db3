package app.login.callbacks;

import com.torrotra.android.base.IPresenterFactory;
import com.torrotra.android.login.traditionallogin.TraditionalLoginFragment;
import com.torrotra.android.login.traditionallogin.TraditionalLoginPresenter;

/**
 * The login presenter asks for the pod only when the fragment shows the pod field (custom login).
 */
public final class LoginPresenterFactory implements IPresenterFactory<TraditionalLoginPresenter> {

  public final TraditionalLoginFragment fragment;

  public LoginPresenterFactory(TraditionalLoginFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public TraditionalLoginPresenter createPresenter() {
    return new TraditionalLoginPresenter(fragment.showPodField);
  }
}
