package com.torrotra.android.main;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.channels.ChannelMessagesManager;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.RequestedConnection;

import rx.Observable;
import rx.subjects.BehaviorSubject;
import timber.log.Timber;

/**
 * Keeps the counts shown as badges on the main tabs: unread chats (from the local store), unread
 * signal messages (from the server), incoming connection requests plus the mentions received
 * since the notifications tab was opened, and the following posts received since the following
 * tab was opened. Each count is published as badge text, null when there is nothing to show.
 */
public class UnreadCountManager {

    public final BehaviorSubject<Integer> chatsCount = BehaviorSubject.create(0);
    public final BehaviorSubject<Integer> signalsCount = BehaviorSubject.create(0);
    public final BehaviorSubject<Integer> followingCount = BehaviorSubject.create(0);
    public final BehaviorSubject<Integer> mentionsCount = BehaviorSubject.create(0);
    public final BehaviorSubject<Integer> connectionRequestsCount = BehaviorSubject.create(0);

    public int unreadFollowingMessages;

    @Nullable
    public static String toBadge(@Nullable Integer count) {
        return count == null || count <= 0 ? null : String.valueOf(count);
    }

    @NonNull
    public static Observable<String> badge(@NonNull Observable<Integer> count) {
        return count.map(UnreadCountManager::toBadge);
    }

    /**
     * The notifications tab counts the mentions and the incoming connection requests.
     */
    @NonNull
    public Observable<Integer> notificationsCount() {
        return Observable.combineLatest(mentionsCount, connectionRequestsCount, (mentions, requests) -> mentions + requests);
    }

    public void getRemoteUnreadCounts() {
        refreshChatsCount();
        refreshConnectionRequestsCount();
        ChannelMessagesManager.getSignalCount()
                .subscribe(signalsCount::onNext, error -> Timber.e(error, "Could not count the unread signal messages"));
    }

    public void refreshChatsCount() {
        DataServer.instance().getUnreadCountForStreamsAsync()
                .subscribe(chatsCount::onNext, error -> Timber.e(error, "Could not count the unread chats"));
    }

    public void refreshConnectionRequestsCount() {
        DataServer.instance().countConnectionRequestsByStatusAsync(RequestedConnection.Type.PendingIncoming)
                .subscribe(connectionRequestsCount::onNext, error -> Timber.e(error, "Could not count the connection requests"));
    }

    public void getUnreadFollowingMessagesCount() {
        followingCount.onNext(unreadFollowingMessages);
    }

    public void onFollowingMessageReceived() {
        unreadFollowingMessages++;
        getUnreadFollowingMessagesCount();
    }

    public void onMentionReceived() {
        mentionsCount.onNext(mentionsCount.getValue() + 1);
    }

    public void clearMentionCount() {
        mentionsCount.onNext(0);
    }

    public void clearSignalCount() {
        signalsCount.onNext(0);
    }

    public void clearFollowingCount() {
        unreadFollowingMessages = 0;
        followingCount.onNext(0);
    }
}
