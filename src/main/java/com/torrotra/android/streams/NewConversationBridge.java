/*
 * Wraps stream actions as RxJava Completables: muting, unmuting, and inserting a conversation into
 * local data before opening it. The static openInProgress flag is shared by every caller and gates
 * openConversation, so only one open starts until the flag is cleared. In this class it is cleared
 * only in the error callback; because it is public, other code can also reset it.
 */
package com.torrotra.android.streams;

import android.content.Context;

import androidx.annotation.NonNull;

import app.stream.action.InsertStreamAction;
import app.stream.action.MuteConversationAction;
import app.stream.action.OpenConversationAction;
import app.stream.action.UnmuteConversationAction;

import com.torrotra.android.core.api.LocalDataManager;
import com.torrotra.android.utils.RxUtils;
import com.torrotra.modules.domain.ConversationAndAllDetail;
import com.torrotra.modules.performance.trace.TraceExecution;

import java.util.concurrent.atomic.AtomicBoolean;

import rx.Completable;
import rx.Subscription;
import rx.functions.Action1;

@Deprecated
public class NewConversationBridge {
    // set once a conversation starts being opened
    public static final AtomicBoolean openInProgress = new AtomicBoolean(false);

    @NonNull
    public static Completable markConversationAsMuted(@NonNull String streamId, @NonNull LocalDataManager localDataManager) {
        // The action is only wrapped here; the returned Completable does nothing until someone
        // subscribes.
        return RxUtils.makeCompletable(new MuteConversationAction(localDataManager, streamId));
    }

    @NonNull
    public static Completable markConversationAsUnmuted(@NonNull String streamId, @NonNull LocalDataManager localDataManager) {
        return RxUtils.makeCompletable(new UnmuteConversationAction(localDataManager, streamId));
    }

    @NonNull
    public static Subscription openConversation(
            @NonNull Context context,
            @NonNull LocalDataManager dataManager,
            @NonNull ConversationAndAllDetail conversationAndAllDetail,
            @NonNull TraceExecution presence,
            @NonNull OnConversationOpenedListener listener) {
        // Only a call made while the flag is false inserts the stream and then opens it. Later
        // calls return Completable.complete().subscribe() without inserting or opening.
        if (!openInProgress.get()) {
            openInProgress.set(true);
            // The stream is inserted first, and OpenConversationAction runs as the completion
            // callback, so opening happens only after a successful insert.
            return RxUtils.makeCompletable(new InsertStreamAction(conversationAndAllDetail, dataManager))
                    .subscribe(new OpenConversationAction(context, conversationAndAllDetail, presence, listener),
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    // Clearing the flag on failure lets a later call try again;
                                    // without this, one failed insert would block every future
                                    // open.
                                    openInProgress.set(false);
                                }
                            });
        }
        // Returns an already-finished Subscription, so callers always get a non-null value to
        // store or unsubscribe.
        return Completable.complete().subscribe();
    }

    public interface OnConversationOpenedListener {
        void onConversationOpened();
    }
}
