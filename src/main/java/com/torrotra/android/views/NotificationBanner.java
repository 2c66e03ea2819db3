/*
 * Shows an in-app notification added over an activity's content. It slides in from the top and
 * dismisses itself three seconds after the latest show call. The inflated view is wrapped in a
 * separate container FrameLayout, and that container is what gets attached to and removed from the
 * window. A java.util.Timer runs the timeout on its own thread and posts back to the main thread.
 * bannerShowing prevents a second attach while the banner is visible.
 */
package com.torrotra.android.views;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.listeners.NotificationBannerDismissTask;
import app.ui.listeners.NotificationBannerTimeoutTask;

import com.torrotra.android.R;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.framework.CustomLayoutInflaterFactory;
import com.torrotra.android.utils.ViewUtils;
import com.torrotra.android.utils.image.AvatarManager;

import java.util.Timer;
import java.util.TimerTask;

import timber.log.Timber;

import org.apache.commons.lang.StringUtils;

public class NotificationBanner extends FrameLayout {

    /**
     * Both animations are loaded once and reused for every show and dismiss.
     */
    public final Animation slideInAnimation;
    public final Animation slideOutAnimation;
    /**
     * True from the first show until removeFromWindow.
     */
    public boolean bannerShowing;
    /**
     * Replaced on every show. The previous timer is cancelled first so only the newest timeout
     * fires.
     */
    public Timer hideTimer;

    public ImageView iconView;
    public TextView superTitleView;
    public TextView titleView;
    public TextView bodyView;

    public FrameLayout container;

    public final Handler mainHandler;

    public NotificationBanner(Activity context) {
        super(context);
        View contentView = CustomLayoutInflaterFactory.from(context).inflate(R.layout.notification_banner_view, this);
        iconView = contentView.findViewById(R.id.icon_iv);
        superTitleView = contentView.findViewById(R.id.super_title_tv);
        titleView = contentView.findViewById(R.id.title_tv);
        bodyView = contentView.findViewById(R.id.body_tv);

        container = new FrameLayout(context);
        container.addView(contentView);

        int statusBarHeight = ViewUtils.getStatusBarHeight(context);

        // Top padding of the status bar's height keeps the content below the status bar.
        setPadding(0, statusBarHeight, 0, 0);

        slideInAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_top);
        slideOutAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_out_top);
        // Only the slide-out animation has a listener. When it ends, NotificationBannerTimeoutTask
        // is posted to the container's queue, so it runs after this callback returns.
        slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) { }

            @Override
            public void onAnimationRepeat(Animation animation) { }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (container != null) {
                    container.post(new NotificationBannerTimeoutTask(NotificationBanner.this));
                }
            }
        });

        // Bridges the timer's background thread back to the main thread for view work.
        mainHandler = new Handler(Looper.getMainLooper());
    }


    /**
     * Errors are only logged, and the flag is cleared regardless, so the next show attaches the
     * container again.
     */
    public final void removeFromWindow() {
        try {
            ViewUtils.removeViewFromParent(container);
        } catch (Exception e) {
            Timber.e(e, "Error removing notification from window");
        }
        bannerShowing = false;
    }

    public void dismissNotification(boolean immediate) {
        // Cancelled even when nothing is showing, so a pending timeout cannot fire later.
        if (hideTimer != null) {
            hideTimer.cancel();
        }

        if (!bannerShowing) {
            return;
        }

        // The immediate path detaches at once. Otherwise the slide-out runs on this view, and
        // removal is left to the task posted when the animation ends.
        if (immediate) {
            removeFromWindow();
        } else {
            startAnimation(slideOutAnimation);
        }
    }

    /**
     * The body text
     */
    public void setBody(@Nullable CharSequence title) {
        // Accepts null. Despite the parameter name, it sets the body text.
        bodyView.setText(title);
    }

    /**
     * The icon
     */
    public void setIcon(@NonNull Contact contact) {
        AvatarManager.getInstance().loadAvatarForContact(iconView, getContext(), contact);
        iconView.setContentDescription(contact.getPrettyName());
    }

    /**
     * Supertitle
     */
    public void setSuperTitle(String title) {
        superTitleView.setText(title);
        // Null or empty text hides the super title entirely instead of leaving a blank line.
        superTitleView.setVisibility(StringUtils.isEmpty(title) ? GONE : VISIBLE);
    }

    /**
     * Main Title
     */
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * Shows and automatically dismisses after 3 seconds. If the banner is showing, resets the dismissal timer
     */
    public void show(Activity context) {

        // The timer is reset before the bannerShowing check, so calling show while visible only
        // extends the display. Calls at 0 s and 2 s dismiss at 5 s.
        if (hideTimer != null) {
            hideTimer.cancel();
        }
        hideTimer = new Timer();
        hideTimer.schedule(new TimerTask() {
                               @Override
                               public void run() {
                                   // TimerTask runs on the timer's own thread, so the dismissal is
                                   // posted to mainHandler to touch views on the UI thread.
                                   mainHandler.post(new NotificationBannerDismissTask(NotificationBanner.this));
                               }
                           },
                // hide after 3 seconds
                3000);

        if (bannerShowing) {
            return;
        }
        bannerShowing = true;


        Timber.d("Showing in-app notification message");

        ViewGroup.LayoutParams layoutParams = new MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // On API 27 and above, a top margin from status_banner_height is added on top of the
        // constructor's padding.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O_MR1) {
            int statusBarHeight = (int) getContext().getResources().getDimension(R.dimen.status_banner_height);
            ((ViewGroup.MarginLayoutParams)layoutParams).setMargins(0, statusBarHeight, 0, 0);
        }

        // The container is placed over the given activity's existing content. This activity may
        // differ from the one passed to the constructor.
        context.getWindow().addContentView(container, layoutParams);
        container.startAnimation(slideInAnimation);
    }
}
