/*
 * Batches read receipts so that message ids reported within a two-second window go to the server
 * together. Each call adds the id to a static map keyed by stream id. If no flush is pending, the
 * call also posts a delayed runnable on the main looper. When that runnable runs, it sends one
 * MessageStatusRequest per stream and passes each response to the manager's receivedReadReceipts.
 * It then clears all state so the next call opens a new window.
 */
package com.torrotra.android.tasks;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.conversations.ConversationsManager;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.request.MessageStatusRequest;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class ReadReceiptsTask {

    private static final int WAIT_DELAY_MILLIS = 2000; // 2 seconds

    /**
     * Keyed by stream id; each set holds distinct ids, so an id reported twice in one window is
     * sent once.
     */
    public static Map<String, Set<String>> pendingReceipts = new HashMap<>();

    public static Handler mainHandler;

    public static boolean isScheduled = false;

    public static void execute(@NonNull ConversationsManager conversationsManager,
                               @Nullable String streamId,
                               @Nullable String messageId) {
        if (StringUtils.isEmpty(streamId) || StringUtils.isEmpty(messageId)) {
            return;
        }

        Set<String> messageIds = pendingReceipts.get(streamId);
        // On a stream's first id the set is new, so the put below is needed to store it in the
        // map.
        if (messageIds == null) {
            messageIds = new HashSet<>();
        }
        messageIds.add(messageId);
        pendingReceipts.put(streamId, messageIds);

        // Only the call that opens a window schedules the flush; later calls just add ids, and all
        // results go to the manager captured by that first call.
        if (!isScheduled) {
            mainHandler = new Handler(Looper.getMainLooper());

            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!pendingReceipts.isEmpty()) {
                        Iterator<Map.Entry<String, Set<String>>> iterator = pendingReceipts
                            .entrySet()
                            .iterator();

                        while (iterator.hasNext()) {
                            Map.Entry<String, Set<String>> next = iterator.next();
                            String conversationId = next.getKey();
                            Set<String> ids = next.getValue();
                            MessageStatusRequest messageStatusRequest =
                                new MessageStatusRequest(ids, conversationId);
                            // Failures are ignored and the entry is removed either way, so the ids
                            // are not retried.
                            DataServer.instance().execute(messageStatusRequest)
                                .subscribe(conversationsManager::receivedReadReceipts,
                                    throwable -> { });

                            iterator.remove();
                        }
                    }

                    // Resetting the flag lets the next call schedule a fresh flush.
                    isScheduled = false;
                    mainHandler = null;
                    pendingReceipts.clear();
                }
            }, WAIT_DELAY_MILLIS);

            isScheduled = true;
        }
    }

}
