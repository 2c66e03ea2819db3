/*
 * Rx action that asks the core component factory's RTC manager to refresh the session for the
 * captured thread's threadId. The thread is read only when call runs, so a null thread fails then
 * rather than at construction.
 */
package app.conversations.actions;

import com.torrotra.android.BaseApp;
import com.torrotra.android.conversations.ConversationsPresenter;
import com.torrotra.android.core.api.coreObjects.ConversationThread;
import com.torrotra.android.core.api.coreObjects.Message;

import java.util.Comparator;

import rx.functions.Action0;

public final class RefreshRtcSessionAction implements Action0 {
    public final ConversationThread thread;

    public void call() {
        Comparator<Message> comparator = ConversationsPresenter.MESSAGE_ORDER_COMPARATOR;
        BaseApp.getCoreComponentFactory().getRTCManager().refreshSessionForStreamId(thread.threadId);
    }

    public RefreshRtcSessionAction(ConversationThread thread) {
        this.thread = thread;
    }
}
