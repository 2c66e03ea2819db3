package app.ui.listeners;

import com.torrotra.android.views.StatusBanner;

/**
 * Runnable that removes the banner from the window.
 */
public final class StatusBannerTimeoutTask implements Runnable {
    public final StatusBanner banner;
    
    public StatusBannerTimeoutTask(StatusBanner banner) {
        this.banner = banner;
    }
    
    @Override
    public final void run() {
        this.banner.removeFromWindow();
    }
}
