/*
 * Shows a banner in one of two modes. The first is a transient slow-network notice that hides
 * itself after ten seconds. The second is a sticky loading-failed notice with a refresh button.
 * The loadingFailed flag gives the failure mode priority: while it is set, slow-network shows and
 * the auto-hide are ignored, and only clearLoadingFailed hides the banner. The delayed hide
 * travels as message 1 on a main-looper Handler and is dropped when the view leaves the window.
 */
package com.torrotra.android.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.listeners.NetworkBannerRefreshListener;

import com.torrotra.android.R;
import com.torrotra.android.framework.CustomLayoutInflaterFactory;

public class NetworkPerformanceBanner extends FrameLayout {

    public TextView messageTextView;
    public ImageView refreshButton;

    public Handler messageHandler;

    /**
     * Stored through setRefreshClickListener. Nothing in this class invokes it.
     */
    public RefreshClickListener refreshClickListener;

    public boolean loadingFailed;

    public NetworkPerformanceBanner(Context context) {
        super(context);
        initViews();
    }

    public NetworkPerformanceBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public NetworkPerformanceBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public NetworkPerformanceBanner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Every constructor calls this, so the views and handler exist however the banner is created.
     */
    public final void initViews() {
        CustomLayoutInflaterFactory.from(getContext()).inflate(R.layout.network_performace_banner, this);
        messageTextView = findViewById(R.id.message_tv);

        refreshButton = findViewById(R.id.refresh_btn);
        // The listener is set on the whole banner rather than only on refreshButton, so a tap
        // anywhere on it triggers NetworkBannerRefreshListener.
        setOnClickListener(new NetworkBannerRefreshListener(this));

        messageHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message 1 means "hide the slow-network notice". Anything else goes to the
                // default handling.
                if (msg.what == 1) {
                    clearSlowNetwork();
                } else {
                    super.handleMessage(msg);
                }
            }
        };
    }

    public void showSlowNetwork() {
        if (loadingFailed) {
            return;
        }

        messageTextView.setText(R.string.str_generic_error_network_slowness);
        refreshButton.setVisibility(GONE);
        setBackgroundColor(getResources().getColor(R.color.slow_network_banner));
        setVisibility(VISIBLE);
        // A pending hide is not rescheduled, so repeated calls do not extend the display. Calls at
        // 0 s and 8 s still hide the banner at 10 s.
        if(!messageHandler.hasMessages(1)) {
            messageHandler.sendEmptyMessageDelayed(1, 1000 * 10);
        }
    }

    public void clearSlowNetwork() {
        if(loadingFailed) {
            return;
        }

        setVisibility(GONE);
    }

    public void showLoadingFailed() {
        // The flag is set before anything else. A pending message 1 still fires, but
        // clearSlowNetwork then returns without hiding the failure banner.
        loadingFailed = true;

        messageTextView.setText(R.string.the_latest_content_did_not_load);
        refreshButton.setVisibility(VISIBLE);
        setBackgroundColor(getResources().getColor(R.color.loading_error_banner));
        setVisibility(VISIBLE);
    }

    public void clearLoadingFailed() {
        loadingFailed = false;
        setVisibility(GONE);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Drops a pending hide so it cannot run against a detached view.
        messageHandler.removeMessages(1);
    }

    public void setRefreshClickListener(RefreshClickListener refreshClickListener) {
        this.refreshClickListener = refreshClickListener;
    }

    /**
     * Refresh button listener that will be called in case the user clicks the refresh button.
     */
    public interface RefreshClickListener {
        void onRefreshClicked();
    }
}
