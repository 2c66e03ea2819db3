package app.ui.listeners;

import com.torrotra.android.views.NotificationBanner$2;

public final class NotificationBannerDismissTask implements Runnable {
    public final NotificationBanner$2 banner;
    
    public NotificationBannerDismissTask(NotificationBanner$2 banner) {
        this.banner = banner;
    }
    
    @Override
    public final void run() {
        // Calls dismissNotification(false) on the banner's this$0 each time it runs.
        this.banner.this$0.dismissNotification(false);
    }
}
