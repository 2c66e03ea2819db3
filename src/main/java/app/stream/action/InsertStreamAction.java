/*
 * Stores a conversation fetched from the server in the local database. If no stream with the
 * conversation's remote id exists, it builds a thread from the inflated fields and turns each
 * member into a contact. For two-member conversations it records the other participant, then
 * inserts the single stream. Separately, if no rotation id is stored for that stream, it turns the
 * conversation's keys into wrapped content keys and inserts them. Existing data causes the
 * matching step to be skipped.
 */
package app.stream.action;

import com.torrotra.android.core.api.LocalDataManager;
import com.torrotra.android.core.api.converterObjects.ContentKey;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.core.api.coreObjects.ConversationThread;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.streams.NewConversationBridge;
import com.torrotra.android.utils.CollectionUtils;
import com.torrotra.modules.domain.Conversation;
import com.torrotra.modules.domain.ConversationAndAllDetail;
import com.torrotra.modules.domain.ConversationKey;
import com.torrotra.modules.domain.Tried;
import com.torrotra.modules.domain.TriedInterface;
import com.torrotra.modules.domain.User;
import com.torrotra.modules.session.info.SessionInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class InsertStreamAction implements rx.functions.Action0 {
    public final ConversationAndAllDetail conversationDetail;
    public final LocalDataManager dataManager;

    @Override
    public void call() {
        AtomicBoolean atomicBoolean = NewConversationBridge.openInProgress;
        Conversation conversation = conversationDetail.getConversation();
        // An already stored stream is left as it is, so a repeat run does not insert it again.
        if (dataManager.getStreamById(conversation.getRemoteId()) == null) {
            List<User> members = conversationDetail.getMembers();
            ConversationThread conversationThread = new ConversationThread();
            StreamData streamData = new StreamData(conversationThread);
            conversationThread.threadId = conversation.getRemoteId();
            Conversation.InflatedFields inflatedFields = conversation.getInflatedFields();
            // Without inflated fields the thread keeps only its id. Title, flags, type and member
            // count stay at their defaults, and the stream's hidden flag is not set.
            if (inflatedFields != null) {
                conversationThread.title = inflatedFields.getTitle();
                conversationThread.roomDescription = inflatedFields.getDescription();
                TriedInterface type = inflatedFields.getType();
                // Only a successfully resolved type maps to an IM or team thread
                ConversationThread.ThreadType threadType = ConversationThread.ThreadType.ThreadNone;
                if (type instanceof Tried.Success) {
                    Conversation.Type conversationType = (Conversation.Type) type.getValue();
                    if (conversationType != null) {
                        // Mapping goes by enum position: ordinal 0 becomes IM, 1 becomes team, and
                        // any later constant stays ThreadNone, as does a null value.
                        int ordinal = conversationType.ordinal();
                        if (ordinal == 0) {
                            threadType = ConversationThread.ThreadType.ConversationThreadIm;
                        } else if (ordinal == 1) {
                            threadType = ConversationThread.ThreadType.ConversationThreadTeam;
                        }
                    }
                }
                conversationThread.type = threadType;
                conversationThread.publicRoom = inflatedFields.isPublicRoom();
                conversationThread.discoverable = inflatedFields.isDiscoverable();
                conversationThread.crossPod = inflatedFields.isCrossPod();
                conversationThread.memberAddUserEnabled = inflatedFields.isMemberCanAddOtherMember();
                conversationThread.readOnly = inflatedFields.isReadOnly();
                conversationThread.copyDisabled = inflatedFields.isCopyDisabled();
                conversationThread.active = inflatedFields.isActive();
                conversationThread.requested = inflatedFields.isAccessRequested();
                conversationThread.muted = inflatedFields.isMuted();
                Integer memberCount = inflatedFields.getMemberCount();
                // A null count leaves the thread's default member count instead of unboxing null.
                if (memberCount != null) {
                    conversationThread.memberCount = memberCount;
                }
                // The hidden flag is stored on the stream wrapper, not on the thread.
                streamData.hidden = inflatedFields.isHidden();
            }
            ArrayList<Contact> contacts = new ArrayList<>();
            // Every member becomes one contact, the current user included. An empty member list
            // adds no contacts.
            for (User user : members) {
                Contact contact = new Contact();
                contact.setUserId(user.getRemoteId());
                contact.setPrettyName(user.getPrettyName());
                User.Avatar avatar = user.getAvatar();
                // Without an avatar both image urls stay unset. The thumbnail fills the 150 slot
                // and the default url fills the 500 slot.
                if (avatar != null) {
                    contact.setImageUrl150(avatar.getThumbnailUrl());
                    contact.setImageUrl500(avatar.getDefaultUrl());
                }
                contact.setEmail(user.getEmail());
                contact.setCompanyName(user.getCompanyName());
                contact.setDeptName(user.getDepartmentName());
                contact.setTitle(user.getTitle());
                contact.setCrossPod(user.isCrossPod());
                contact.setLocation(user.getLocation());
                contact.setMobilePhoneNumber(user.getMobilePhoneNumber());
                contact.setWorkPhoneNumber(user.getWorkPhoneNumber());
                contacts.add(contact);
            }
            streamData.addContacts(contacts);
            // In a two-member conversation, remember the other participant
            if (members.size() == 2) {
                for (User member : members) {
                    // With members A and B and current user A, userId becomes B. If neither id
                    // matches the current user, the last one checked wins. If both match, userId
                    // stays unset.
                    if (!member.getRemoteId().equals(SessionInfo.INSTANCE.getCurrentUserId())) {
                        conversationThread.userId = member.getRemoteId();
                    }
                }
            }
            // The single stream is wrapped in a one-element list because insertStreams takes a
            // list.
            dataManager.insertStreams(Collections.singletonList(streamData));
        }
        // This check runs whether or not the stream was just inserted, so a stored stream that
        // lacks a rotation id still gets its keys.
        if (!dataManager.hasRotationIdForStream(conversation.getRemoteId())) {
            List<ConversationKey> keys = conversationDetail.getKeys();
            // When there are no keys, nothing is inserted.
            if (CollectionUtils.isNotEmpty(keys)) {
                ArrayList<ContentKey> contentKeys = new ArrayList<>();
                for (ConversationKey next : keys) {
                    ContentKey contentKey = new ContentKey();
                    contentKey.rotationId = next.getRotationId();
                    contentKey.wrappedContentKey = next.getWrappedKey();
                    // Each key is tagged with the conversation's remote id to tie it to this
                    // stream.
                    contentKey.streamId = conversation.getRemoteId();
                    contentKeys.add(contentKey);
                }
                dataManager.insertWrappedContentKeys(contentKeys);
            }
        }
    }

    public InsertStreamAction(ConversationAndAllDetail conversationAndAllDetail, LocalDataManager localDataManager) {
        this.conversationDetail = conversationAndAllDetail;
        this.dataManager = localDataManager;
    }
}
