/*
 * Base for message search back ends. Subclasses run the paged search and decrypt single messages,
 * then pass server replies to receiveMessageSearchResponse. That method reads the query and start
 * index back from the request's additional properties and takes the MESSAGE_MATCHES list, or an
 * empty list on error. It runs a decrypt task over the list through a Completable and subscribes a
 * notifier that passes the results to listeners. onKeysDownloaded tells listeners that searching
 * may start.
 */
package com.torrotra.android.search;

import androidx.annotation.NonNull;

import app.search.MessageDecryptTask;
import app.search.SearchFinishedNotifier;

import com.torrotra.android.base.NonObservingBaseManager;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.coreObjects.MessageMatch;
import com.torrotra.android.core.api.response.DataResponse;
import com.torrotra.android.utils.RxUtils;
import com.torrotra.modules.performance.trace.TraceExecution;

import java.util.ArrayList;
import java.util.List;

import rx.Completable;

public abstract class MessageSearchManager extends
    NonObservingBaseManager<MessageSearchManager.IMessageSearchListener> {
    /**
     * Keys under which the request carries its offset and query, so the reply can be matched to
     * the search that produced it.
     */
    public final static String START_INDEX = "START_INDEX";

    public final static String QUERY = "QUERY";

    public MessageSearchManager() {
        super(IMessageSearchListener.class);
    }

    public abstract void search(@NonNull String query, int skip, @NonNull TraceExecution processMessageTrace);
    public abstract void decryptMessage(Message message);

    public void search(@NonNull String query, @NonNull TraceExecution processMessageTrace) {
        // Offset 0 means the first page.
        search(query, 0, processMessageTrace);
    }

    public final void receiveMessageSearchResponse (@NonNull DataResponse response, @NonNull TraceExecution processMessageTrace) {
        Object queryProp = response.getRequest().getAdditionalProperty(QUERY);
        // A missing query becomes an empty string, which never equals a non-empty current query in
        // a listener.
        String query = queryProp != null ? queryProp.toString() : "";

        // Unboxed directly, so the request must carry an Integer under START_INDEX.
        int startIndex = (Integer) response.getRequest().getAdditionalProperty(START_INDEX);
        List<MessageMatch> messages = response.isError() ? new ArrayList<MessageMatch>() : (List<MessageMatch>) response.get("MESSAGE_MATCHES");
        MessageDecryptTask decryptTask = new MessageDecryptTask(this, messages);
        RxUtils.makeCompletable(Completable.fromAction(decryptTask))
            .subscribe(new SearchFinishedNotifier(this, query, startIndex, messages, processMessageTrace));
    }

    public interface IMessageSearchListener {
        void onSearchFinished(@NonNull String query, int skip, @NonNull List<MessageMatch> messageMatches, @NonNull TraceExecution processMessageTrace);
        void onKeysDownloaded();
    }
}
