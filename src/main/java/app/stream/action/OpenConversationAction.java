/*
 * Opens the conversation screen for a fetched conversation, then clears the shared
 * open-in-progress flag. It starts the conversation activity with the remote id and title, passes
 * the trace execution along, and notifies the opened listener. It then sets
 * NewConversationBridge.openInProgress to false so another open can begin.
 */
package app.stream.action;

import android.content.Context;

import com.torrotra.android.streams.NewConversationBridge;
import com.torrotra.android.utils.Router;
import com.torrotra.modules.domain.Conversation;
import com.torrotra.modules.domain.ConversationAndAllDetail;
import com.torrotra.modules.performance.trace.TraceExecution;

import java.util.concurrent.atomic.AtomicBoolean;

public final class OpenConversationAction implements rx.functions.Action0 {
    public final Context context;
    public final ConversationAndAllDetail conversationDetail;
    public final TraceExecution traceExecution;
    public final NewConversationBridge.OnConversationOpenedListener openedListener;

    @Override
    public void call() {
        AtomicBoolean atomicBoolean = NewConversationBridge.openInProgress;
        Conversation conversation = conversationDetail.getConversation();
        Conversation.InflatedFields inflatedFields = conversation.getInflatedFields();
        // Without inflated fields the title is passed as null.
        String title = inflatedFields != null ? inflatedFields.getTitle() : null;
        Router.startConversationActivity(context, conversation.getRemoteId(), null, false, title, traceExecution);
        openedListener.onConversationOpened();
        // The flag is reset last, after the listener runs. If starting the activity or the
        // listener throws, the flag stays set.
        NewConversationBridge.openInProgress.set(false);
    }

    public OpenConversationAction(Context context, ConversationAndAllDetail conversationAndAllDetail, TraceExecution traceExecution, NewConversationBridge.OnConversationOpenedListener onConversationOpenedListener) {
        this.context = context;
        this.conversationDetail = conversationAndAllDetail;
        this.traceExecution = traceExecution;
        this.openedListener = onConversationOpenedListener;
    }
}
