package app.ui.listeners;

import com.torrotra.android.views.StatusBanner$1;

/**
 * Runnable that calls onStatusTimeout on the banner's this$0.
 */
public final class StatusBannerTimeoutTask implements Runnable {
    public final StatusBanner$1 banner;
    
    public StatusBannerTimeoutTask(StatusBanner$1 banner) {
        this.banner = banner;
    }
    
    @Override
    public final void run() {
        this.banner.this$0.onStatusTimeout();
    }
}
