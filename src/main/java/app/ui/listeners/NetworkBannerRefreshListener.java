/*
 * Click listener that acts only while the banner is in its loading-failed state; it clears that
 * state and then calls the optional refresh callback.
 */
package app.ui.listeners;

import android.view.View;

import com.torrotra.android.views.NetworkPerformanceBanner;

public final class NetworkBannerRefreshListener implements View.OnClickListener {
    public final NetworkPerformanceBanner banner;

    public NetworkBannerRefreshListener(NetworkPerformanceBanner banner) {
        this.banner = banner;
    }

    @Override
    public final void onClick (View view) {
        if (banner.loadingFailed) {
            banner.clearLoadingFailed();
            NetworkPerformanceBanner.RefreshClickListener listener = banner.refreshClickListener;
            // The refresh listener may be unset, and in that case only the flag is cleared.
            if (listener != null) {
                listener.onRefreshClicked();
            }
        }
    }
}
