package com.torrotra.android.main;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.channels.ChannelMessagesManager;
import com.torrotra.android.core.api.DataServer;

import rx.Observable;
import rx.subjects.BehaviorSubject;
import timber.log.Timber;

/**
 * Keeps the counts shown as badges on the main tabs: unread chats (from the local store), unread
 * signal messages (from the server), and the following posts and mentions received since the
 * user last opened their tab. Each count is published as badge text, null when there is nothing
 * to show.
 */
public class UnreadCountManager {

    public final BehaviorSubject<Integer> chatsCount = BehaviorSubject.create(0);
    public final BehaviorSubject<Integer> signalsCount = BehaviorSubject.create(0);
    public final BehaviorSubject<Integer> followingCount = BehaviorSubject.create(0);
    public final BehaviorSubject<Integer> mentionsCount = BehaviorSubject.create(0);

    public int unreadFollowingMessages;

    @Nullable
    public static String toBadge(@Nullable Integer count) {
        return count == null || count <= 0 ? null : String.valueOf(count);
    }

    @NonNull
    public static Observable<String> badge(@NonNull BehaviorSubject<Integer> count) {
        return count.map(UnreadCountManager::toBadge).distinctUntilChanged();
    }

    public void getRemoteUnreadCounts() {
        DataServer.instance().getUnreadCountForStreamsAsync()
                .subscribe(chatsCount::onNext, error -> Timber.e(error, "Could not count the unread chats"));
        ChannelMessagesManager.getSignalCount()
                .subscribe(signalsCount::onNext, error -> Timber.e(error, "Could not count the unread signal messages"));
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
