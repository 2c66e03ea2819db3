/*
 * Advances the login loading banner's rotating text by one step each time it runs, using a static
 * counter shared through the banner class.
 */
package app.ui.layout.actions;

import com.torrotra.android.R;
import com.torrotra.android.views.layout.LoginLoadingBannerView;

import java.util.concurrent.atomic.AtomicInteger;

public final class LoginLoadingBannerTask implements Runnable {
    public final LoginLoadingBannerView banner;
    
    public LoginLoadingBannerTask(LoginLoadingBannerView banner) {
        this.banner = banner;
    }
    
    @Override
    public final void run() {
        AtomicInteger textIndex = LoginLoadingBannerView.loadingStep;
        int next = textIndex.get() + 1;
        this.banner.showRotatingText(R.array.str_array_act_sso_loading, next);
        // The counter is written only after the text is shown, so a counter of 0 shows entry 1 and
        // then leaves the counter at 1.
        textIndex.set(next);
    }
}
