/*
 * Turns a stream of loading and connectivity states into timed banner updates, sent as show, hide
 * and update calls to a weakly held listener. updateState() queues a state when it differs from
 * the last one, or is no-internet, and posts stateUpdater once on the main looper. stateUpdater
 * takes one queued state per run, displays it and reposts itself after a per-state interval, until
 * the queue drains and the banner is hidden. bannerShown keeps show and hide from being repeated,
 * and stateNames needs a label at each state index that is displayed.
 */
package com.torrotra.android.views;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;

import com.torrotra.android.R;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.Queue;

import timber.log.Timber;

public class StatusBannerManager {

    /**
     * Last state given to updateState(); stateUpdater resets a progress state to idle after
     * repeating it, so that same state arriving later is queued again.
     */
    public int currentState;
    public String[] stateNames;
    /**
     * Set while stateUpdater is posted or cycling, so updateState() does not post a second runner.
     */
    public boolean scheduled;
    public Handler handler;
    public boolean bannerShown;
    public Queue<Integer> pendingStates;
    /**
     * Milliseconds before the first queued state is shown; no-internet is shown with no delay.
     */
    public int initialDelay = 2000;
    public Runnable stateUpdater = new Runnable() {
        @Override
        public void run() {
            // Show the next queued state; with none queued, repeat a still running progress state
            Integer newState = pendingStates.poll();
            if (newState == null) {
                Timber.d("Current state: " + stateNames[currentState]);
                // For example, loading data queued at 0 ms is shown at 2000, shown again here at
                // 3000 with current set to idle, and hidden by the empty run at 4000 unless
                // another state arrives.
                if (currentState == StatusBanner.STATE_ESTABLISHING_CONNECTION
                    || currentState == StatusBanner.STATE_LOADING_DATA
                    || currentState == StatusBanner.STATE_FETCHING_KEYS) {
                    updateBanner(
                        stateNames[currentState],
                        R.color.colorPrimaryDark,
                        true
                    );
                    showBanner();
                    currentState = StatusBanner.STATE_IDLE;

                    handler.postDelayed(this, 1000);
                } else {
                    scheduled = false;
                    hideBanner(true);
                }
            } else {
                Timber.d("Queued state: " + stateNames[newState]);

                // A queued idle state matches no branch, shows nothing and reposts with no delay.
                int interval = 0;

                if (newState == StatusBanner.STATE_ESTABLISHING_CONNECTION
                    || newState == StatusBanner.STATE_LOADING_DATA
                    || newState == StatusBanner.STATE_FETCHING_KEYS) {
                    updateBanner(
                        stateNames[newState],
                        R.color.colorPrimaryDark,
                        true
                    );
                    showBanner();
                    interval = 1000;
                } else if (newState == StatusBanner.STATE_LOADING_COMPLETE) {
                    updateBanner(
                        stateNames[newState],
                        R.color.colorPrimaryDark,
                        false
                    );
                    showBanner();
                    interval = 1000;
                } else if (newState == StatusBanner.STATE_NO_INTERNET) {
                    updateBanner(
                        stateNames[newState],
                        R.color.status_banner_red,
                        false
                    );
                    showBanner();
                    // No-internet stays up twice as long as the other states before the next run.
                    interval = 2000;
                }

                handler.postDelayed(this, interval);
            }
        }
    };
    /**
     * Held weakly so the manager does not keep the listener alive; once it is collected, listener
     * calls are skipped while bannerShown still changes.
     */
    public WeakReference<StatusBannerListener> listenerRef;

    public StatusBannerManager(String[] stateNames, StatusBannerListener listener) {
        this.stateNames = stateNames;
        handler = new Handler(Looper.getMainLooper());
        pendingStates = new LinkedList<>();
        listenerRef = new WeakReference<>(listener);
    }

    /**
     * Acts only on a shown banner; it also drops queued states and marks the runner as not
     * scheduled.
     */
    public final synchronized void hideBanner(boolean animated) {
        if (!bannerShown) {
            return;
        }
        bannerShown = false;
        StatusBannerListener listener = getListener();
        if (listener != null) {
            listener.hideStatusBanner(animated);
        }
        pendingStates.clear();
        this.scheduled = false;
    }

    @Nullable
    public final StatusBannerListener getListener() {
        return listenerRef != null ? listenerRef.get() : null;
    }

    public final void showBanner() {
        if (bannerShown) {
            return;
        }
        bannerShown = true;
        StatusBannerListener listener = getListener();
        if (listener != null) {
            listener.showStatusBanner();
        }
    }

    /**
     * Cancels queued and posted work; the banner is hidden without animation unless the current
     * state is no-internet, which survives an unforced clear.
     */
    public synchronized void clearStates(boolean forced) {
        pendingStates.clear();
        handler.removeCallbacks(stateUpdater);
        scheduled = false;
        if (forced || currentState != StatusBanner.STATE_NO_INTERNET) {
            hideBanner(false);
        }
    }

    public final void updateBanner(String text, @ColorRes int bgColorRes, boolean showAnimatedEllipsisAtTheEnd) {
        StatusBannerListener listener = getListener();
        if (listener != null) {
            listener.updateStatusBanner(
                text, bgColorRes, showAnimatedEllipsisAtTheEnd
            );
        }
    }

    public void setInitialDelay(int millis) {
        this.initialDelay = millis;
    }

    public void setListener(StatusBannerListener listener) {
        listenerRef = new WeakReference<>(listener);
    }

    /**
     * Tab-unselected never reaches stateNames: it stops all pending work and resets to idle but
     * leaves a shown banner in place.
     */
    public synchronized void updateState(int state) {
        if (state == StatusBanner.STATE_TAB_UNSELECTED) {
            pendingStates.clear();
            handler.removeCallbacks(stateUpdater);
            scheduled = false;
            currentState = StatusBanner.STATE_IDLE;
            return;
        }

        String stateName = stateNames[state];
        // Repeated no-internet reports are queued each time; other repeats of the current state
        // are ignored.
        if (state != currentState || state == StatusBanner.STATE_NO_INTERNET) {
            pendingStates.add(state);
            currentState = state;
            if (!scheduled) {
                scheduled = true;
                handler.postDelayed(
                    stateUpdater,
                    state == StatusBanner.STATE_NO_INTERNET ? 0 : initialDelay
                );
            }
        }
    }

    /**
     * The boolean passed to hideStatusBanner is the animated flag given to hideBanner().
     */
    public interface StatusBannerListener {
        void showStatusBanner();

        void hideStatusBanner(boolean forced);

        void updateStatusBanner(String text, @ColorRes int bgColorRes, boolean showAnimatedEllipsisAtTheEnd);
    }
}
