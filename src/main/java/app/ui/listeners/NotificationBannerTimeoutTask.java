package app.ui.listeners;

import com.torrotra.android.views.NotificationBanner;

/**
 * Runnable that removes the banner from the window when run.
 */
public final class NotificationBannerTimeoutTask implements Runnable {
    public final NotificationBanner banner;
    
    public NotificationBannerTimeoutTask(NotificationBanner banner) {
        this.banner = banner;
    }
    
    @Override
    public final void run() {
        this.banner.removeFromWindow();
    }
}
