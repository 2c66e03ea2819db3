package c.k.a.s.login.base;

import android.view.View;

import com.torrotra.android.login.base.BaseLoginFlowFragment;
import com.torrotra.android.login.base.BaseLoginFlowPresenter;

/**
 * A {@link View.OnLongClickListener} for registering long clicks on the login logo image.
 *
 */
public final class LogoLongClickListener implements View.OnLongClickListener {

  public final BaseLoginFlowFragment fragment;

  @Override
  public boolean onLongClick(View view) {
    ((BaseLoginFlowPresenter) fragment.getPresenter()).onLogoTapped();
    // Returning false leaves the long click unconsumed, so the view's own handling can still
    // follow.
    return false;
  }

  public LogoLongClickListener(BaseLoginFlowFragment fragment) {
    this.fragment = fragment;
  }
}
