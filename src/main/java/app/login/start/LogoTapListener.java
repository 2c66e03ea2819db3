/*
 * Forwards each tap on the logo to the login start presenter's onLogoTapped, fetching the
 * presenter from the fragment on every tap.
 */
package app.login.start;

import com.torrotra.android.login.loginstart.LoginStartFragment;
import com.torrotra.android.utils.ViewUtils;

public final class LogoTapListener implements ViewUtils.OnViewTappedListener {
    public final LoginStartFragment fragment;

    public LogoTapListener(final LoginStartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onViewTapped() {
        fragment.getPresenter().onLogoTapped();
    }
}
