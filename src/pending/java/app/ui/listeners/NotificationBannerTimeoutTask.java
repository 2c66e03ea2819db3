package app.ui.listeners;

import com.torrotra.android.views.NotificationBanner$1;

/**
 * Runnable that calls onDisplayTimeout on the banner's this$0 when run.
 */
public final class NotificationBannerTimeoutTask implements Runnable {
    public final NotificationBanner$1 banner;
    
    public NotificationBannerTimeoutTask(NotificationBanner$1 banner) {
        this.banner = banner;
    }
    
    @Override
    public final void run() {
        this.banner.this$0.onDisplayTimeout();
    }
}
