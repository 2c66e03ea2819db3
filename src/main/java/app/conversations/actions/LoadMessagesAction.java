/*
 * Rx completion action that decides what to load next after a page of messages for a stream has
 * been handled. It first widens the manager's oldest and newest ingestion-date bounds from the
 * page. With an anchor message id, it keeps paging to older messages until the anchor or the last
 * message id appears, and otherwise loads newer messages. Without an anchor, it takes one of three
 * paths: read stored messages on an initial load, load after the timestamp when the page is short,
 * or request the next range. Server requests go through DataServer, their responses go to
 * MessagesResponseAction, and the manager's loadingInProgress flag keeps a second request from
 * starting.
 */
package app.conversations.actions;

import com.torrotra.android.conversations.ConversationsManager;
import com.torrotra.android.conversations.StoredMessagesSubscriber;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.request.DataRequest;
import com.torrotra.android.core.api.request.MessageRequest;
import com.torrotra.android.utils.CollectionUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import rx.functions.Action0;

public final class LoadMessagesAction implements Action0 {
    public final ConversationsManager conversationsManager;
    public final List messages;
    public final String anchorMessageId;
    public final DataRequest request;
    public final String lastMessageId;
    public final String streamId;
    public final Long timestamp;
    public final boolean initialLoad;
    public final int pageSize;

    public void call() {
        Objects.requireNonNull(conversationsManager);
        // Track the range of ingestion dates loaded so far
        if (!messages.isEmpty()) {
            // The first element is read as the newest and the last as the oldest, so the page must
            // be ordered newest first. The comparisons below unbox these dates, so each one must
            // be non-null.
            Long newestDate = ((Message) messages.get(0)).ingestionDate;
            Long oldestDate = ((Message) messages.get(messages.size() - 1)).ingestionDate;
            // Each bound only widens. For example, bounds 100..200 and a page spanning 150..250
            // keep the oldest at 100 and move the newest to 250. A null bound is simply taken from
            // the page.
            if (conversationsManager.oldestIngestionDate == null || oldestDate < conversationsManager.oldestIngestionDate) {
                conversationsManager.oldestIngestionDate = oldestDate;
            }
            if (conversationsManager.newestIngestionDate == null || newestDate > conversationsManager.newestIngestionDate) {
                conversationsManager.newestIngestionDate = newestDate;
            }
        }
        if (anchorMessageId != null) {
            // Paging state travels on the request as additional properties. The Integer casts
            // unbox, so the request must carry both keys as Integers.
            int maxBeforeGivingUp = (Integer) request.getAdditionalProperty("MAX_BEFORE_GIVING_UP_KEY");
            int loadedSoFar = (Integer) request.getAdditionalProperty("LOADED_SO_FAR_KEY");
            // Running total for this anchor search: 30 loaded earlier plus a 20-message page gives
            // 50, and the give-up limit is checked against that.
            int totalLoaded = messages.size() + loadedSoFar;
            Iterator iterator = messages.iterator();
            boolean anchorFound = false;
            while (iterator.hasNext()) {
                // Linear search of this page only; each message must have a non-null messageId.
                if (((Message) iterator.next()).messageId.equals(anchorMessageId)) {
                    anchorFound = true;
                    break;
                }
            }
            // True when the oldest message on this page has the id given as lastMessageId; an
            // empty page gives false here but also fails the non-empty test below.
            boolean lastMessageReached = CollectionUtils.isNotEmpty(messages)
                    && ((Message) messages.get(messages.size() - 1)).messageId.equals(lastMessageId);
            // Keep paging back until the anchor message shows up or the limit is reached
            if (!anchorFound && !lastMessageReached && !messages.isEmpty() && totalLoaded <= maxBeforeGivingUp) {
                // Reached only if the anchor is absent, lastMessageId was not hit, the page is
                // non-empty and the total is at most the limit. With a limit of 100, a total of
                // 100 continues and 101 stops. The oldest message becomes the cursor for the next
                // page.
                Message oldestMessage = (Message) messages.get(messages.size() - 1);
                String oldestMessageId = oldestMessage.messageId;
                long oldestDate = oldestMessage.ingestionDate;
                // If a load is already running, this continuation is dropped completely, including
                // the loadMessagesAfter fallback below.
                if (conversationsManager.loadingInProgress) {
                    return;
                }
                // Set before the request starts; nothing in this method clears it.
                conversationsManager.loadingInProgress = true;
                // COUNT_KEY, the limit and the source message id are copied forward, so each
                // follow-up request keeps the settings of the first one.
                int count = (Integer) request.getAdditionalProperty("COUNT_KEY");
                int maxBefore = (Integer) request.getAdditionalProperty("MAX_BEFORE_GIVING_UP_KEY");
                String sourceMessageId = (String) request.getAdditionalProperty("SOURCE_MESSAGE_ID_KEY");
                // Asks for messages older than the oldest date on this page. The request records
                // that message id and the new running total, so the next page resumes from it and
                // the limit keeps accumulating.
                DataRequest olderRequest = new MessageRequest(streamId, Long.valueOf(oldestDate), MessageRequest.Direction.Older,
                        count);
                olderRequest.addAdditionalProperty("COUNT_KEY", count);
                olderRequest.addAdditionalProperty("IS_BEFORE_KEY", Boolean.TRUE);
                olderRequest.addAdditionalProperty("SOURCE_MESSAGE_ID_KEY", sourceMessageId);
                olderRequest.addAdditionalProperty("LAST_LOADED_MESSAGE_ID_KEY", oldestMessageId);
                olderRequest.addAdditionalProperty("LOADED_SO_FAR_KEY", totalLoaded);
                olderRequest.addAdditionalProperty("MAX_BEFORE_GIVING_UP_KEY", maxBefore);
                olderRequest.addAdditionalProperty("TIMESTAMP_KEY", oldestDate);
                // The response goes to a MessagesResponseAction built on the same manager, and the
                // method returns without the fallback below.
                DataServer.instance().execute(olderRequest).subscribe(new MessagesResponseAction(conversationsManager));
                return;
            }
            // The anchor search has ended: the anchor was found, lastMessageId was hit, the page
            // was empty or the limit was passed. Newer messages are then loaded from the oldest
            // date on this page, or from the constructor timestamp when the page is empty.
            conversationsManager.loadMessagesAfter(streamId, !messages.isEmpty()
                    ? Long.valueOf(((Message) messages.get(messages.size() - 1)).ingestionDate) : timestamp, true);
            return;
        }
        if (initialLoad) {
            // An initial load reads messages before the timestamp through a
            // StoredMessagesSubscriber and ignores what this page contains.
            conversationsManager.fetchMessagesBefore(streamId, timestamp, pageSize, new StoredMessagesSubscriber(conversationsManager, true));
        } else if (messages.size() < pageSize) {
            // A page smaller than pageSize, for example 12 of 20, switches to loading after the
            // timestamp instead of asking for another range.
            conversationsManager.loadMessagesAfter(streamId, timestamp, true);
        } else {
            // A full page reaches here. It must hold at least one message for get(size - 1), which
            // holds when pageSize is above zero.
            Long oldestDate = ((Message) messages.get(messages.size() - 1)).ingestionDate;
            // When a load is already running, this branch does nothing and has no fallback.
            if (!conversationsManager.loadingInProgress) {
                conversationsManager.loadingInProgress = true;
                int count = (Integer) request.getAdditionalProperty("COUNT_KEY");
                // TIMESTAMP_KEY must be a Long and COUNT_KEY an Integer on the incoming request.
                // The new request spans from that timestamp to the page's oldest date.
                long requestTimestamp = (Long) request.getAdditionalProperty("TIMESTAMP_KEY");
                DataRequest newerRequest = new MessageRequest(streamId, Long.valueOf(requestTimestamp), oldestDate, count);
                newerRequest.addAdditionalProperty("TIMESTAMP_KEY", requestTimestamp);
                newerRequest.addAdditionalProperty("COUNT_KEY", count);
                // IS_BEFORE_KEY is false here, while the Direction.Older requests above set it to
                // true.
                newerRequest.addAdditionalProperty("IS_BEFORE_KEY", Boolean.FALSE);
                DataServer.instance().execute(newerRequest).subscribe(new MessagesResponseAction(conversationsManager));
            }
        }
    }

    public LoadMessagesAction(ConversationsManager conversationsManager, List messages, String anchorMessageId, DataRequest request, String lastMessageId, String streamId, Long timestamp, boolean initialLoad, int pageSize) {
        this.conversationsManager = conversationsManager;
        this.messages = messages;
        this.anchorMessageId = anchorMessageId;
        this.request = request;
        this.lastMessageId = lastMessageId;
        this.streamId = streamId;
        this.timestamp = timestamp;
        this.initialLoad = initialLoad;
        this.pageSize = pageSize;
    }
}
