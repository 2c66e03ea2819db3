package app.ui.listeners;

import com.torrotra.android.views.NotificationBanner;

public final class NotificationBannerDismissTask implements Runnable {
    public final NotificationBanner banner;
    
    public NotificationBannerDismissTask(NotificationBanner banner) {
        this.banner = banner;
    }
    
    @Override
    public final void run() {
        // Calls dismissNotification(false) on the banner each time it runs.
        this.banner.dismissNotification(false);
    }
}
