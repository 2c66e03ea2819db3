/*
 * Click listener that dismisses the login loading banner by sliding its container out and hiding
 * it, with false passed as the second argument.
 */
package app.ui.layout.actions;

import android.view.View;

import com.torrotra.android.views.layout.LoginLoadingBannerView;

public final class LoginLoadingBannerClickListener implements View.OnClickListener {
    public final LoginLoadingBannerView banner;
    
    public LoginLoadingBannerClickListener(LoginLoadingBannerView banner) {
        this.banner = banner;
    }
    
    @Override
    public final void onClick(View view) {
        LoginLoadingBannerView.slideOutAndHide(this.banner.container, false);
    }
}
