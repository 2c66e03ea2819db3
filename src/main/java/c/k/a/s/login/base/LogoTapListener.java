/*
 * Forwards a tap on the logo view to the fragment's presenter, cast to BaseLoginFlowPresenter, by
 * calling onLogoTapped.
 */
package c.k.a.s.login.base;

import com.torrotra.android.login.base.BaseLoginFlowFragment;
import com.torrotra.android.login.base.BaseLoginFlowPresenter;
import com.torrotra.android.utils.ViewUtils;

/**
 * A {@link ViewUtils.OnViewTappedListener} for registering taps on the login logo image.
 *
 */
public final class LogoTapListener implements ViewUtils.OnViewTappedListener {

  public final BaseLoginFlowFragment fragment;

  /**
   * getPresenter is called on every tap rather than once at construction, and the cast fails if
   * the presenter is not a BaseLoginFlowPresenter.
   */
  @Override
  public void onViewTapped() {
    ((BaseLoginFlowPresenter) fragment.getPresenter()).onLogoTapped();
  }

  public LogoTapListener(BaseLoginFlowFragment fragment) {
    this.fragment = fragment;
  }
}
