/*
 * Presents per-user delivery status for one message by sorting its message states into read,
 * delivered, sent and imported groups and handing the result to a view. The constructor registers
 * with the status manager and resolves the message's stream and meeting id from DataServer.
 * loadMessageStates asks the manager to fetch states, and its loaded callback calls updateModel;
 * takeView also calls updateModel, so the view gets the locally stored states at once. onDestroyed
 * unregisters the listener, so it should be the last call.
 */
package com.torrotra.android.conversations.status;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrotra.android.base.BasePresenter;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.coreObjects.MessageDetail;
import com.torrotra.android.core.api.coreObjects.MessageState;
import com.torrotra.android.core.api.coreObjects.StreamData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MessageStatusPresenter extends BasePresenter<IMessageStatusView>
        implements MessageStatusManager.IMessageStatusListener {

    public MessageStatusManager statusManager = new MessageStatusManager();
    public Message message;
    public StreamData stream;

    public MessageStatusPresenter(@NonNull Message message) {
        super(new IMessageStatusView.Proxy());
        statusManager.addListener(this);
        this.message = message;
        this.stream = DataServer.instance().getStream(message.threadId);
        this.message.meetingId = DataServer.instance().getMeetingIdForMessage(message.messageId);
    }

    /**
     * Compares each entry's user against userId; a null userId matches nothing because
     * equals(null) is false.
     */
    public final boolean containsUser(@NonNull List<MessageState> users, @Nullable String userId) {
        for (MessageState us : users) {
            if (us.getUser().equals(userId)) {
                return true;
            }
        }
        return false;
    }
    /**
     * Each user is kept only in the furthest group reached, but the outcome depends on the order
     * of states: Delivered then Read for user A leaves A only in read, while Read then Sent drops
     * the Sent entry.
     */
    public final void updateModel() {
        List<MessageState> statuses = DataServer.instance().getMessageStates(message.messageId);
        ArrayList<MessageState> read = new ArrayList<>();
        ArrayList<MessageState> delivered = new ArrayList<>();
        ArrayList<MessageState> sent = new ArrayList<>();
        ArrayList<MessageState> imported = new ArrayList<>();
        if (message.isImported){
            Contact cont = DataServer.instance().getContact(message.importUserId);
            // Appends a synthetic Imported state built from the message's import fields, so the
            // import shows up with the other statuses.
            statuses.add(new MessageState(MessageState.StatusByUser.Imported, message.importUserId, message.threadId, message.messageId, cont.getPrettyName(), message.importDate));
        }
        for (MessageState status : statuses) {
            // filter out current user
            if (!status.getUser().equals(DataServer.instance().getUserId())) {
                // A zero timestamp is replaced with the message's ingestion date.
                if (status.getTimestamp() == 0) {
                    status.setTimestamp(message.ingestionDate);
                }
                switch (status.getStatus()) {
                    case UserSent:
                        if (!containsUser(read, status.getUser()) &&
                                !containsUser(delivered, status.getUser())) {
                            sent.add(status);
                        }
                        break;
                    case UserDelivered:
                        if (!containsUser(read, status.getUser())) {
                            delivered.add(status);
                            removeUser(sent, status.getUser());
                        }
                        break;
                    case UserRead:
                        // Read entries are added without a duplicate check, then the user is
                        // cleared from the lower groups.
                        read.add(status);
                        removeUser(delivered, status.getUser());
                        removeUser(sent, status.getUser());
                        break;
                }
                // Imported has no switch case; it is collected here instead, and is still subject
                // to the current-user filter.
                if (status.getStatus() == MessageState.StatusByUser.Imported) {
                    imported.add(status);
                }
            }
        }
        MessageStatusModel model = new MessageStatusModel(new MessageDetail(message, stream), read, delivered, sent, imported);
        getView().updateModel(model);
    }

    /**
     * Uses the iterator's remove so entries can be dropped while looping; every entry for userId
     * is removed, not just the first.
     */
    public final void removeUser(@NonNull List<MessageState> sent, @Nullable String userId) {
        Iterator<MessageState> i = sent.iterator();
        while (i.hasNext()) {
            MessageState status = i.next();
            if (status.getUser().equals(userId)) {
                i.remove();
            }
        }
    }

    /**
     * Load all statuses for this message.
     */
    public void loadMessageStates() {
        statusManager.getMessageStates(message, stream);
    }

    @Override
    public void onDestroyed() {
        // Unregisters before the base teardown so no further loaded or failed callback reaches
        // this presenter.
        statusManager.removeListener(this);
        super.onDestroyed();
    }

    @Override
    public void onMessageStateLoadingFailed() {
        getView().showLoadingError();
    }

    @Override
    public void onMessageStatesLoaded() {
        updateModel();
    }

    @Override
    public void takeView(@NonNull IMessageStatusView view) {
        super.takeView(view);
        updateModel();
    }

}
