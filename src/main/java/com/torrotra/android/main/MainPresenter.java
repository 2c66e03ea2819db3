/*
 * Drives the main screen. It opens deep-linked streams through a StreamFetchManager and scheduled
 * meetings through a MeetingAccessManager, and passes their results and errors to the view. It
 * also turns the counts held by an UnreadCountManager into tab badges. The constructor subscribes
 * every badge stream and posts the first refresh, and later changes arrive as event-bus events on
 * the main thread. All refresh tasks go through one main-looper handler, which onDestroyed empties
 * before the listener is removed.
 */
package com.torrotra.android.main;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import app.main.callbacks.ChatsTabBadgeCallback;
import app.main.callbacks.FollowingBadgeCallback;
import app.main.callbacks.RefreshFollowingCountTask;
import app.main.callbacks.RefreshUnreadCountsTask;

import com.torrotra.android.base.BaseReactivePresenter;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.deeplink.StreamType;
import com.torrotra.android.eventbus.FollowingMessageEvent;
import com.torrotra.android.eventbus.MentionAlertEvent;
import com.torrotra.android.eventbus.SignalAlertEvent;
import com.torrotra.android.eventbus.TabBadgeUpdateNeededEvent;
import com.torrotra.android.rtc.MeetingAccessManager;
import com.torrotra.android.streams.StreamFetchManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

/**
 * Presenter of the main screen: loads the streams that deep links and meeting links point to,
 * and keeps the tab badges up to date.
 */
public class MainPresenter extends BaseReactivePresenter<IMainView> implements StreamFetchManager.Listener {

    /**
     * Request code sent with every deep-link stream load; the listener callbacks below receive it
     * but do not branch on it.
     */
    public static final int REQUEST_CODE_DEEP_LINK = 1;

    @NonNull
    public final UnreadCountManager unreadCountManager = new UnreadCountManager();
    @NonNull
    public final StreamFetchManager streamFetchManager = new StreamFetchManager();
    @NonNull
    public final MeetingAccessManager meetingAccessManager = new MeetingAccessManager();
    /**
     * Main-looper handler that queues the refresh tasks, so they run on a later main-thread turn
     * rather than inside the constructor or an event callback.
     */
    @NonNull
    public final Handler handler = new Handler(Looper.getMainLooper());

    public MainPresenter() {
        super(new IMainView.Proxy());
        streamFetchManager.addListener(this);
        // The chats and following badges go through named callback classes, and signals and
        // notifications through lambdas; the notifications stream is the sum of mentions and
        // connection requests.
        addSubscription(UnreadCountManager.badge(unreadCountManager.chatsCount).subscribe(new ChatsTabBadgeCallback(this)));
        addSubscription(UnreadCountManager.badge(unreadCountManager.followingCount).subscribe(new FollowingBadgeCallback(this)));
        addSubscription(UnreadCountManager.badge(unreadCountManager.signalsCount).subscribe(badge -> getView().setSignalBadge(badge)));
        addSubscription(UnreadCountManager.badge(unreadCountManager.notificationsCount()).subscribe(badge -> getView().setNotificationsTabBadge(badge)));
        // Runs after all four subscriptions are in place, so counts published by the posted
        // refresh tasks reach the badge subscribers.
        load();
    }

    /**
     * A view taken after the counts were published gets the current badges at once.
     */
    @Override
    public void takeView(@NonNull IMainView view) {
        super.takeView(view);
        view.setChatsTabBadge(UnreadCountManager.toBadge(unreadCountManager.chatsCount.getValue()));
        view.setFollowingBadge(UnreadCountManager.toBadge(unreadCountManager.followingCount.getValue()));
        view.setSignalBadge(UnreadCountManager.toBadge(unreadCountManager.signalsCount.getValue()));
        // The same sum that notificationsCount combines, read from the two subjects' current
        // values: 2 mentions and 1 request give "3", while 0 and 0 give null.
        view.setNotificationsTabBadge(UnreadCountManager.toBadge(
                unreadCountManager.mentionsCount.getValue() + unreadCountManager.connectionRequestsCount.getValue()));
    }

    @Override
    public void load() {
        // Both tasks are posted, not run, so each executes on a later main-looper turn.
        handler.post(new RefreshUnreadCountsTask(this));
        handler.post(new RefreshFollowingCountTask(this));
    }

    public void loadStream(@NonNull String streamId, @NonNull StreamType streamType) {
        streamFetchManager.loadStream(REQUEST_CODE_DEEP_LINK, streamId, streamType);
    }

    public void loadAndJoinScheduledMeeting(@NonNull String streamId, @NonNull StreamType streamType) {
        // On success the loaded stream goes to the view; any error is logged and reported as not
        // found or auth error, the same as a failed deep-link lookup.
        addSubscription(meetingAccessManager.loadAndJoin(streamId, streamType).subscribe(
                streamData -> getView().onStreamLoadedFromMeetingAccess(streamData),
                error -> {
                    Timber.e(error, "Could not join the scheduled meeting");
                    getView().onStreamNotFoundOrAuthError();
                }));
    }

    public void clearMentionCount() {
        unreadCountManager.clearMentionCount();
    }

    public void clearSignalCount() {
        unreadCountManager.clearSignalCount();
    }

    public void clearFollowingCount() {
        unreadCountManager.clearFollowingCount();
    }

    @Override
    public void onStreamLoaded(int requestCode, StreamData streamData) {
        getView().onStreamLoaded(streamData);
    }

    @Override
    public void onStreamLoadError(int requestCode) {
        getView().onStreamLoadError();
    }

    @Override
    public void onStreamNotFoundOrAuthError(int requestCode) {
        getView().onStreamNotFoundOrAuthError();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowingMessage(FollowingMessageEvent event) {
        // Each following message raises the following count by one until clearFollowingCount
        // resets it.
        unreadCountManager.onFollowingMessageReceived();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignalAlert(SignalAlertEvent event) {
        // A signal alert triggers a full unread-counts refresh instead of a local increment.
        handler.post(new RefreshUnreadCountsTask(this));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMentionAlert(MentionAlertEvent event) {
        unreadCountManager.onMentionReceived();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabBadgeUpdateNeeded(TabBadgeUpdateNeededEvent event) {
        // Tab types other than these three fall through the switch and change nothing.
        switch (event.tabType) {
            case CHAT:
                unreadCountManager.refreshChatsCount();
                break;
            case NOTIFICATION:
                unreadCountManager.refreshConnectionRequestsCount();
                break;
            case CLEAR_MENTION_COUNT:
                unreadCountManager.clearMentionCount();
                break;
        }
    }

    @Override
    public void onDestroyed() {
        // Passing null drops every pending refresh task, so none runs after the presenter is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        streamFetchManager.removeListener(this);
        super.onDestroyed();
    }
}
