/*
 * Models a single chat message or stream event as a serializable object with mostly public fields,
 * plus factories that build outgoing messages for the current user. The main createMessage
 * overload fills the sender fields from the current contact. It encrypts the body, rich media,
 * entities, presentation content and custom entities with the stream's key for one rotation id. It
 * also derives search tokens, and the shorter overloads and createResendMessage all funnel into
 * it. The nested State enum maps server strings to delivery states with sent and ingested flags
 * and a fixed progression used for ordering. The copy constructor, exposed through CLONING_BOOTH,
 * assigns scalar fields directly and passes nested objects and collections through per-type
 * cloners.
 */
package com.torrotra.android.core.api.coreObjects;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.google.common.collect.Iterables;
import com.google.common.collect.ComparisonChain;
import com.google.common.collect.FluentIterable;
import app.messages.cloning.UserMentionPredicate;
import app.messages.cloning.RichMessageDataCloner;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Ordering;
import com.torrotra.android.core.api.DataServer;
import com.torrotra.android.core.api.converters.EFResponsePayloadConverter;
import com.torrotra.android.core.api.converters.EntityConverter;
import com.torrotra.android.core.api.converters.JsonConverter;
import com.torrotra.android.core.api.converters.RichMessageDataConverter;
import com.torrotra.android.core.api.converters.ServerMessageDeliveryStatusConverter;
import com.torrotra.android.crypto.CryptoHelper;
import com.torrotra.android.entity.EntityTagMatcher;
import com.torrotra.android.entity.EntityWebUrlMatcher;
import com.torrotra.android.utils.ClockUtils;
import com.torrotra.android.utils.CloningBooth;
import com.torrotra.android.utils.CollectionUtils;
import com.torrotra.android.utils.ContactUtils;
import com.torrotra.android.utils.IdUtils;
import com.torrotra.android.utils.MessageUtil;
import com.torrotra.android.utils.Utils;
import app.messages.cloning.MapCloner;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class Message implements Serializable {

    /**
     * Points at the copy constructor, so cloning a Message through CloningBooth runs
     * Message(Message), and the nested shareMessage is cloned through this same booth recursively.
     */
    public static final CloningBooth<Message> CLONING_BOOTH = Message::new;

    /**
     * Starts as an empty list instead of null; createResendMessage later replaces it with the
     * stored message's own list reference.
     */
    public List<Attachment> attachments=new ArrayList<Attachment>();
    public long bookmarkDate;
    @Nullable
    public String meetingId;

    /**
     * Each flag is a distinct bit so they can be ORed into msgFeatures; createMessage sets all
     * three, giving 0x01 | 0x02 | 0x04 = 0x07.
     */
    public static  interface MessageFeature{
        public static final int ENCRYPTION = 0x01;
        public static final int RICH_TEXT = 0x02;
        public static final int MEDIA_ENCRYPTION = 0x04;
    }

    /**
     * The constant's ordering affects equals only through whether two values are the same, because
     * the comparison chain there is checked only for a non-zero result; createMessage always sets
     * Message.
     */
    public static enum EventType {
        Undefined,  // undefined state
        Message, JoinRoom, CreateRoom, UpdateRoom, MemberModified, Chime, LeaveRoom, InstantChat, DeactivateIM,
        DeactivateRoom, ReactivateRoom, ActivateRoom,
        Promote_To_Persistent, ReactivateIM,FilterCreate,FilterUpdate,FilterDelete,NotificationSettingsMute,NotificationSettingsUnmute,ScreenSharing,ScreenSharingStart, ScreenSharingStop,MessageEventDisconnectUser,MessageEventReconnectUser,MessageSuppressed;

        EventType() {
        }
    }


    /**
     * Each state pairs the string used by getValue and fromString with three flags, and its rank
     * in ORDER decides isGreaterThan.
     */
    public static enum State implements IEnumStringBasedType {
        Undefined("Undefined", false, false, false), // undefined state
        Sending("Sending", false, false, false),
        Sent("SENT", true, false, false),
        DeliveredToAll("DELIVERED_TO_ALL", true, true, true),
        ReadByAll("READ_BY_ALL", true, true, true),
        Cancelled("Cancelled", false, false, false),
        SendFailed("SendFailed", false, false, false),
        Imported("Imported", true, true, false),
        SendFailedAttachment("SendFailedAttachment", false, false, false),

        Accepted("ACCEPTED", true, true, false),
        Approved("APPROVED", true, true, true),
        Rejected("REJECTED", false, false, true),
        NonOwnedRead("read", true, true, true),
        NonOwnedDelivered("delivered", true, true, true);

        // progression order used by isGreaterThan
        public static final List<State> ORDER = ImmutableList.of(Undefined, NonOwnedDelivered, NonOwnedRead, Sending, Accepted, Rejected, Sent, Approved, DeliveredToAll, ReadByAll, Cancelled, SendFailed, Imported, SendFailedAttachment);

        /**
         * The string forms are not uniform: some are upper snake case, some mixed case and two are
         * lower case, so a lookup must match these exact spellings.
         */
        @NonNull
        private final String value;
        /**
         * For example Sent is sent but not sent in V2 or ingested, Accepted and Imported are sent
         * in both senses but not ingested, and Rejected is ingested while not sent.
         */
        private final boolean isMessageSent;
        private final boolean isMessageSentV2;
        private final boolean isMessageIngested;

        /**
         * The parameters are assigned in a different order from their declaration, but each flag
         * receives its same-named parameter.
         */
        State(@NonNull final String value, final boolean isMessageSent, final boolean isMessageSentV2, final boolean isMessageIngested) {
            this.value = value;
            this.isMessageIngested = isMessageIngested;
            this.isMessageSent = isMessageSent;
            this.isMessageSentV2 = isMessageSentV2;
        }

        @NonNull
        @Override
        public String getValue() {
            return value;
        }

        @NonNull
        public static State fromString(@Nullable final String text) {
            // Undefined is passed as the fallback for text that matches no state.
            return IEnumStringBasedType.fromString(State.class, State.values(), text, Undefined);
        }

        /**
         * Compares positions in ORDER, which lists all fourteen constants, so indexOf never
         * returns -1. Sending is index 3 and Sent is index 6, so Sent.isGreaterThan(Sending) is
         * true. Cancelled (10) and SendFailed (11) rank above ReadByAll (9), and a state is never
         * greater than itself.
         */
        public boolean isGreaterThan(@NonNull final State otherState) {
            return ORDER.indexOf(this) > ORDER.indexOf(otherState);
        }

        public boolean isMessageIngested() {
            return isMessageIngested;
        }

        public boolean isMessageSent() {
            return isMessageSent;
        }

        /**
         * if message is considered sent in the V2 Pods
         * @return true or false
         */
        public boolean isMessageSentV2() {
            return isMessageSentV2;
        }
    }

    /**
     * Set together with customEntitiesString (its JSON) and encryptedCustomEntitiesString (that
     * JSON encrypted) by the factories, which fill the two strings only when the list is
     * non-empty.
     */
    public List<Map<String, Object>> customEntities =new ArrayList<>();
    public String customEntitiesString;
    public boolean isImported;
    public long importDate;
    public String importUserId;
    public ConversationThread.ThreadType threadType;
    /**
     * For messages built by createMessage this equals cmid.
     */
    public String messageId;
    public String threadId;
    public String prettyName;
    public String cmid;
    public String guid;
    public String userId;
    /**
     * For locally created messages this holds the encrypted result body, while unencryptedBody
     * holds the same text in plain form.
     */
    public String body;
    public String unencryptedBody;
    public boolean chime;
    public Contact from;
    public long ingestionDate;
    public MessageVersion version;
    public EventType eventType;
    public Message.State state;
    /**
     * Search tokens produced by CryptoHelper.tokenize; equals compares only their count.
     */
    public List<String> tokens;
    public int msgFeatures;
    /**
     * Encrypted JSON of the userMentions, hashtags and urls map; left null when no new entities
     * were found, and included in both equals and hashCode.
     */
    private String encryptedEntities;
    public String encryptedCustomEntitiesString;
    public Map<String, Object> unencryptedEntities;
    public boolean isRead;
    public boolean isPrivate;
    /**
     * Built from a HashSet in createMessage, so its order is unspecified and duplicate entities
     * appear once.
     */
    public List<Entity> entities;
    /**
     * Private so that setImageUrl can normalise outside values, although createMessage assigns the
     * contact URL directly.
     */
    private String imageUrl;
    public List<MessageState> states;
    public boolean isShared;
    public boolean isLiked;
    public boolean isBookmarked;
    public boolean suppressed;
    public int shareCount;
    public int likeCount;

    public String shareMessageId;
    public Message shareMessage;
    public String disclaimerText;
    public String objectHash;
    /**
     * Read by getEFResultStatusFromResponsePayload when the message is Rejected.
     */
    public String messageDeliveryResponsePayload;

    @VisibleForTesting
    public Long mRotationId;
    private String cipherText;
    /**
     * Encrypted JSON of richMessageData, set by createMessage only when an origin message had rich
     * data.
     */
    private String encryptedMedia;

    /**
     * Null until set, unlike attachments and customEntities, so callers must check before
     * iterating.
     */
    private List<RichMessageData> richMessageData;
    private boolean mSilent;

    // Presentation ML and Symphony Elements specific fields
    @Nullable private PresentationMLContent encryptedPresentationMLContent;
    @Nullable private PresentationMLContent decryptedPresentationMLContent;
    @Nullable private SymphonyElementsProperties symphonyElementsProperties;

    /**
     * Leaves every field at its default, except attachments and customEntities, which start as
     * empty lists.
     */
    public Message() {
    }

    /**
     * Utility method to help creating a new message instance.
     *
     * @param threadId   stream id where the message is posted
     * @param elements   legacy SE data associated with the message
     * @param properties SE data associated with the message
     * @return new message instance
     */
    @NonNull
    public static Message createBotMessage(@NonNull final String threadId,
                                           @NonNull final PresentationMLContent elements,
                                           @NonNull final SymphonyElementsProperties properties) {
        // Uses a fresh random UUID as the cmid, with no body, mentions or origin message, so the
        // message content comes from the elements and properties.
        return createMessage(IdUtils.randomUUID(), null, null, threadId, null, elements, properties);
    }

    /**
     * Utility method to help creating a new message instance.
     *
     * @param body        body of the message
     * @param userMentions user mentions of the message
     * @param threadId    stream id where the message is posted
     * @return new message instance
     */
    @NonNull
    public static Message createMessage(@Nullable final String body,
                                        @Nullable final Collection<Entity> userMentions,
                                        @NonNull final String threadId) {
        // Generates a random cmid and passes no origin message, so no rich data or entities are
        // carried over.
        return createMessage(IdUtils.randomUUID(), body, userMentions, threadId, null);
    }

    /**
     * Utility method to help creating a new message instance in the current user's post stream.
     *
     * @param body         body of the message
     * @param userMentions user mentions of the message
     * @return new message instance
     */
    @NonNull
    public static Message createPostMessage(@Nullable final String body,
                                            @Nullable final Collection<Entity> userMentions) {
        // Posts go to the thread id stored as the user's current thread in settings.
        final String threadId = DataServer.instance().getSettings().getMyCurrentThreadId();
        return createMessage(IdUtils.randomUUID(), body, userMentions, threadId, null, null, null);
    }

    /**
     * Utility method to help creating a new message instance.
     *
     * @param body        body of the message
     * @param userMentions user mentions of the message
     * @param threadId    stream id where the message is posted
     * @return new message instance
     */
    @NonNull
    public static Message createMessage(@NonNull final String cmid,
                                        @Nullable final String body,
                                        @Nullable final Collection<Entity> userMentions,
                                        @NonNull final String threadId) {
        // Same as the seven-argument overload with no origin message and no presentation content.
        return createMessage(cmid, body, userMentions, threadId, null);
    }

    /**
     * Utility method to help creating a new message instance.
     *
     * @param body          body of the message
     * @param userMentions  user mentions of the message
     * @param threadId      stream id where the message is posted
     * @param originMessage message being edited or null if it's a new message
     * @return new message instance
     */
    @NonNull
    public static Message createMessage(@NonNull final String cmid,
                                        @Nullable final String body,
                                        @Nullable final Collection<Entity> userMentions,
                                        @NonNull final String threadId,
                                        @Nullable final Message originMessage) {
        return createMessage(cmid, body, userMentions, threadId, originMessage, null, null);
    }

    /**
     * Utility method to help creating a new message instance.
     *
     * @param body          body of the message
     * @param userMentions  user mentions of the message
     * @param threadId      stream id where the message is posted
     * @param originMessage message being edited or null if it's a new message
     * @param elements   legacy SE data associated with the message
     * @param properties SE data associated with the message
     * @return new message instance
     */
    @NonNull
    public static Message createMessage(@NonNull final String cmid,
                                        @Nullable final String body,
                                        @Nullable final Collection<Entity> userMentions,
                                        @NonNull final String threadId,
                                        @Nullable final Message originMessage,
                                        @Nullable final PresentationMLContent elements,
                                        @Nullable final SymphonyElementsProperties properties) {

        // get contact information and set them to new message content
        final Contact contact = ContactUtils.getCurrentUserContact();
        // May be null; every direct field read on it below checks for null first.
        final Message resendMessage = MessageUtil.toOriginalMessage(originMessage);
        final Message message = new Message();

        message.threadId = threadId;
        // Uses the local clock; this is the creation time until another value replaces it.
        message.ingestionDate = ClockUtils.currentTimeMillis();
        message.prettyName = contact.getPrettyName();
        message.userId = contact.getUserId();
        message.imageUrl = contact.getImageUrl();

        message.eventType = EventType.Message;
        message.state = State.Sending;
        message.version = MessageVersion.SOCIAL_MESSAGE;
        message.isRead = true;

        // the client message id doubles as the message id
        message.cmid = cmid;
        message.messageId = cmid;

        // set stream contact info
        message.from = contact;

        // encrypt new message body
        final MessageBodyEntity entity = MessageUtil.toMessageBodyEntity(body, resendMessage);
        // Fetched once and reused for the body, media, entities, tokens, presentation content and
        // custom entities, so all of them are encrypted under the same rotation.
        final long rotationId = DataServer.instance().getRotationIdForStream(threadId);

        // Both the encrypted and plain bodies come from the body entity's result body, not
        // directly from the body argument.
        message.body = CryptoHelper.encrypt(entity.getResultBody(), threadId, rotationId);
        message.unencryptedBody = entity.getResultBody();

        // set message features
        message.msgFeatures =
                Message.MessageFeature.ENCRYPTION | Message.MessageFeature.RICH_TEXT | Message.MessageFeature.MEDIA_ENCRYPTION;

        // Rich data is carried over only from an origin message that has some. Each item is cloned
        // with a cloner bound to the new cmid, thread and body entity, and the list is then stored
        // as encrypted JSON. Otherwise richMessageData and encryptedMedia stay null.
        if (resendMessage != null && CollectionUtils.isNotEmpty(resendMessage.richMessageData)) {
            List<RichMessageData> richMessageData = resendMessage.richMessageData;
            richMessageData = CloningBooth.<RichMessageData>clone(richMessageData, new RichMessageDataCloner(cmid, threadId, entity));
            message.richMessageData = richMessageData;

            final String json = RichMessageDataConverter.convertToJSON(richMessageData);
            message.encryptedMedia = CryptoHelper.encrypt(json, threadId, rotationId);
        }

        // get token of the message
        final String contentKey = DataServer.instance().getKeyForStream(threadId, rotationId);
        final String encryptionKey = CryptoHelper.encryptionKeyByContentKey(contentKey);
        final String publicRoomContentKey = DataServer.instance()
                .getPublicRoomContentKey(DataServer.instance().getPublicRoomContentKeyRotationId());
        String publicRoomEncryptionKey = CryptoHelper.encryptionKeyByContentKey(publicRoomContentKey);
        message.tokens =
                CryptoHelper.tokenize(entity.getResultBody(), encryptionKey, publicRoomEncryptionKey, rotationId);

        // build a temporary map structure for holding the entities.
        final HashMap<String, List<Map<String, Object>>> tempEntities = new HashMap<>();
        final Set<Entity> entities = new HashSet<>();

        // add entities by type into the map
        List<Entity> tempEntityList =
                EntityConverter.addOffsetToEntities(userMentions, entity.getIndexStart());
        if (CollectionUtils.isNotEmpty(tempEntityList)) {
            tempEntities.put("userMentions", EntityConverter.convert(tempEntityList));
            entities.addAll(tempEntityList);
        }

        // Hashtags and URLs are matched against the body entity's body rather than its result
        // body.
        tempEntityList = EntityConverter.addOffsetToEntities(EntityTagMatcher.getMatches(entity.getBody()),
                entity.getIndexStart());
        if (CollectionUtils.isNotEmpty(tempEntityList)) {
            tempEntities.put("hashtags", EntityConverter.convert(tempEntityList));
            entities.addAll(tempEntityList);
        }

        tempEntityList = EntityConverter.addOffsetToEntities(EntityWebUrlMatcher.getMatches(entity.getBody()),
                entity.getIndexStart());
        if (CollectionUtils.isNotEmpty(tempEntityList)) {
            tempEntities.put("urls", EntityConverter.convert(tempEntityList));
            entities.addAll(tempEntityList);
        }

        // adds the processed entities to the entities set
        final Set<Entity> retainedEntities = new HashSet<>(CollectionUtils.nullToEmpty(resendMessage != null ? resendMessage.entities : null));
        entities.addAll(EntityConverter.addOffsetToEntities(retainedEntities, entity.getOriginalIndexStart()));

        // This runs after the retained entities have been added to the set, so these URL matches
        // from the original body reach only the custom-entity step, not message.entities.
        retainedEntities.addAll(EntityWebUrlMatcher.getMatches(entity.getOriginalBody()));

        // encrypts new message entities (mentions, hashtags, urls) and set them into the message
        if (!tempEntities.isEmpty()) {
            String entitiesJson = JsonConverter.convertMapToJson(tempEntities);

            message.encryptedEntities = CryptoHelper.encrypt(entitiesJson, threadId, rotationId);
        }

        // Set even when the map is empty, unlike encryptedEntities.
        message.unencryptedEntities = EntityConverter.toEncryptedEntities(tempEntities);
        message.entities = new ArrayList<>(entities);

        // Handle PML
        if (elements != null) {
            // decrypted elements
            message.setDecryptedPresentationMLContent(elements);

            // encrypted elements
            String encryptedElements = CryptoHelper.encryptByContentKey(elements.presentationML, encryptionKey, rotationId);
            String encryptedEntity = null;

            if (null != elements.entityJSON) {
                encryptedEntity = CryptoHelper.encryptByContentKey(elements.entityJSON, encryptionKey, rotationId);
            }

            message.setEncryptedPresentationMLContent(new PresentationMLContent(encryptedElements, encryptedEntity));
        }

        // Stored as given, including null.
        message.setSymphonyElementsProperties(properties);

        // handle custom entities
        List<Map<String, Object>> customEntities = MessageUtil.toUnencryptedCustomEntities(resendMessage, retainedEntities, entity.getIndexStart());
        message.customEntities = customEntities;

        // When the list is empty or null, both custom-entity string fields stay null.
        if (CollectionUtils.isNotEmpty(customEntities)) {
            message.customEntitiesString = JsonConverter.convertMapToJson(message.customEntities);
            message.encryptedCustomEntitiesString = CryptoHelper.encrypt(message.customEntitiesString, threadId, rotationId);
        }

        return message;
    }

    /**
     * Utility method to help creating a new message instance for resending a new post cmid.
     *
     * @param cmid cmid of the post we need to resend.
     * @param threadId stream id of the post.
     * @return new post message instance.
     */
    @NonNull
    public static Message createResendMessage(@NonNull final String cmid,
                                              @NonNull final String threadId) {
        // The stored message with this cmid supplies the body, the mentions, the attachments and
        // the custom entities.
        Message originalOldMessage = DataServer.instance().getMessageByCMID(cmid);
        final FluentIterable<Entity> entityIterable = FluentIterable.from(originalOldMessage.entities);
        // Keeps only the entities accepted by UserMentionPredicate and copies them into an
        // immutable list.
        final ImmutableList<Entity> userMentions =
                FluentIterable.from(Iterables.filter(entityIterable, UserMentionPredicate.INSTANCE)).toList();
        // Reuses the same cmid and passes no origin message, so no rich data or retained entities
        // are carried over.
        Message newMessage = createMessage(cmid, originalOldMessage.body, userMentions, threadId, null);
        // Shares the stored message's list object instead of cloning it.
        newMessage.attachments = originalOldMessage.attachments;

        // Replaces the custom entities computed by createMessage. When the stored list is empty,
        // the two string fields keep whatever createMessage set. Otherwise they are rebuilt with a
        // rotation id fetched again for the thread.
        newMessage.customEntities = originalOldMessage.customEntities;
        if (CollectionUtils.isNotEmpty(newMessage.customEntities)) {
            newMessage.customEntitiesString = JsonConverter.convertMapToJson(newMessage.customEntities);
            newMessage.encryptedCustomEntitiesString = CryptoHelper.encrypt(newMessage.customEntitiesString, threadId, DataServer.instance().getRotationIdForStream(threadId));
        }

        return newMessage;
    }

    /**
     * A utility method to help generating a stream data object that represents a Post message.
     *
     * @return stream data object for a Post message.
     */
    @NonNull
    public static StreamData generatePostStreamData() {
        final DataServer dataServer = DataServer.instance();
        final StreamData data = new StreamData();
        final ConversationThread stream = data.stream;

        stream.threadId = dataServer.getSettings().getMyCurrentThreadId();
        stream.type = ConversationThread.ThreadType.ConversationThreadPost;
        // Uses the public room content key rotation id, the same one createMessage uses for the
        // public room key when tokenizing.
        stream.rotationId = dataServer.getPublicRoomContentKeyRotationId();

        return data;
    }

    @Override
    public String toString() {
        // Output is whatever JsonConverter produces for the whole object, not a summary.
        return JsonConverter.convertMapToJson(this);
    }

    @Override
    public boolean equals(Object aThat) {
        if (aThat == null) {
            return false;
        }

        if (this == aThat) {
            return true;
        }

        if (!(aThat instanceof Message)) {
            return false;
        }

        final Message that = (Message) aThat;

        // The chain stops comparing after the first non-zero result, and nullsFirst lets null
        // fields compare, with two nulls counting as equal. Fields outside the chain and the
        // checks below, such as unencryptedBody, entities and likeCount, do not affect equality.
        final ComparisonChain equalsBuilder = ComparisonChain.start();
        if (equalsBuilder.compare(this.threadType, that.threadType, Ordering.natural().nullsFirst())
                .compare(this.messageId, that.messageId, Ordering.natural().nullsFirst())
                .compare(this.threadId, that.threadId, Ordering.natural().nullsFirst())
                .compare(this.prettyName, that.prettyName, Ordering.natural().nullsFirst())
                .compare(this.cmid, that.cmid, Ordering.natural().nullsFirst())
                .compare(this.guid, that.guid, Ordering.natural().nullsFirst())
                .compare(this.userId, that.userId, Ordering.natural().nullsFirst())
                .compare(this.body, that.body, Ordering.natural().nullsFirst())
                .compare(this.imageUrl, that.imageUrl, Ordering.natural().nullsFirst())
                .compare(this.chime, that.chime, Ordering.natural().nullsFirst())
                .compare(this.ingestionDate, that.ingestionDate, Ordering.natural().nullsFirst())
                .compare(this.version, that.version, Ordering.natural().nullsFirst())
                .compare(this.eventType, that.eventType, Ordering.natural().nullsFirst())
                .compare(this.state, that.state, Ordering.natural().nullsFirst())
                .compare(this.msgFeatures, that.msgFeatures, Ordering.natural().nullsFirst())
                .compare(this.encryptedEntities, that.encryptedEntities, Ordering.natural().nullsFirst())
                .compare(this.isBookmarked, that.isBookmarked, Ordering.natural().nullsFirst())
                .result() != 0) {
            return false;
        }

        // the sender must match, including when either message has none
        if (this.from == null ? that.from != null : !this.from.equals(that.from)) {
            // Contact class must implement a properly defined equals() method.
            return false;
        }

        // list sizes are only compared when both lists are present
        if (this.attachments != null && that.attachments != null && this.attachments.size() != that.attachments.size()) {
            // Attachment contents are never compared, and a null list on either side skips this
            // check.
            return false;
        }
        // Tokens are compared only by count, and only when both lists exist; for example two
        // messages with tokens [a, b] and [c, d] still pass.
        return this.tokens == null || that.tokens == null || this.tokens.size() == that.tokens.size();
    }

    @Override
    public int hashCode() {
        // Every hashed field is also required to be equal by equals. isBookmarked and the
        // attachment and token list sizes are left out, which keeps equal messages hashing alike.
        return Arrays.hashCode(new Object[]{threadType, threadId, messageId, prettyName, cmid, guid, userId, body, imageUrl, chime, ingestionDate, version, eventType, state, msgFeatures, encryptedEntities, from });
    }

    @NonNull
    public EFResultStatus getEFResultStatusFromResponsePayload() {
        // The cheap state and emptiness checks run before the payload is parsed. A result is
        // extracted only for a Rejected message whose payload status is EFV3_ERROR; anything else
        // yields UNKNOWN.
        if (state == State.Rejected && StringUtils.isNotEmpty(messageDeliveryResponsePayload) &&
            ServerMessageDeliveryStatusConverter.getMessageStatus(messageDeliveryResponsePayload) == MessageResponseStatus.EFV3_ERROR) {
            return EFResponsePayloadConverter.getOverallResult(messageDeliveryResponsePayload);
        } else {
            return EFResultStatus.UNKNOWN;
        }
    }

    public void setImageUrl(final String url) {
        // Passes the URL through Utils.parseForRelative instead of storing it unchanged.
        this.imageUrl = Utils.parseForRelative(url);
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * A message without a user id is never owned. The comparison with the current user id is
     * case-sensitive, unlike the share check in canShare.
     */
    public boolean isOwner() {
        if (this.userId == null) {
            return false;
        }

        final String currentUser = DataServer.instance().getUserId();
        return this.userId.equals(currentUser);
    }

    public boolean isShared() {
        return isShared;
    }

    public boolean canShare() {
        final String currentUser = DataServer.instance().getUserId();

        // True only for another user's message in a post stream that is not already shared, where
        // any shared original was not written by the current user (compared ignoring case).
        return !isOwner()
                && !isShared
                && threadType == ConversationThread.ThreadType.ConversationThreadPost
                && (shareMessage == null || !shareMessage.userId.equalsIgnoreCase(currentUser));
    }

    public Message getShareMessage() {
        return shareMessage;
    }

    public void setIsSilent(final boolean isSilent) {
        mSilent = isSilent;
    }

    public boolean isSilent() {
        return mSilent;
    }

    public void setRichMessageData(@NonNull final List<RichMessageData> data) {
        richMessageData = data;
    }

    public List<RichMessageData> getRichMessageData() {
        return richMessageData;
    }

    /**
     * Null until setCipherText has received a non-null value, unless the copy constructor copied
     * one.
     */
    public Long getRotationId() {
        return mRotationId;
    }

    public boolean isEncrypted() {
        // Tests only the ENCRYPTION bit: 0x07 & 0x01 is 1, giving true, while 0x06 & 0x01 is 0,
        // giving false.
        return (msgFeatures & MessageFeature.ENCRYPTION) > 0;
    }

    public void setCipherText(@Nullable final String cipherText) {
        this.cipherText = cipherText;

        if (cipherText != null) {
            // The rotation id is read from the cipher text itself, so getRotationId follows the
            // most recent non-null cipher text.
            this.mRotationId = CryptoHelper.getRotationId(cipherText);
        }
    }

    public String getCipherText() {
        return this.cipherText;
    }

    public String getEncryptedEntities() {
        return encryptedEntities;
    }

    public void setEncryptedEntities(@Nullable final String encryptedEntities) {
        this.encryptedEntities = encryptedEntities;
    }

    /**
     * Prefers the rotation of encryptedEntities, falls back to the encrypted custom entities, and
     * returns null when neither exists.
     */
    @Nullable
    public Long getEncryptedEntitiesRotationId() {
        if (encryptedEntities != null) {
            return CryptoHelper.getRotationId(encryptedEntities);
        } else if (encryptedCustomEntitiesString != null) {
            return CryptoHelper.getRotationId(encryptedCustomEntitiesString);
        } else {
            return null;
        }
    }

    public String getEncryptedMedia() {
        return encryptedMedia;
    }

    public void setEncryptedMedia(final String media) {
        this.encryptedMedia = media;
    }

    /***
     * This method returns decrypted Presentation ML and Entity data, if populated.
     * @return presentation ml content instance or null
     */
    @Nullable
    public PresentationMLContent getDecryptedPresentationMLContent() {
        return this.decryptedPresentationMLContent;
    }

    public void setDecryptedPresentationMLContent(@Nullable final PresentationMLContent elements) {
        this.decryptedPresentationMLContent = elements;
    }

    /***
     * This method returns encrypted Presentation ML and Entity data, if populated.
     * @return presentation ml content instance or null
     */
    @Nullable
    public PresentationMLContent getEncryptedPresentationMLContent() {
        return encryptedPresentationMLContent;
    }

    public void setEncryptedPresentationMLContent(@Nullable final PresentationMLContent content) {
        this.encryptedPresentationMLContent = content;
    }

    /**
     * This method returns Symphony elements data, if populated.
     * @return SE properties instance or null
     */
    @Nullable
    public SymphonyElementsProperties getSymphonyElementsProperties() {
        return symphonyElementsProperties;
    }

    public void setSymphonyElementsProperties(@Nullable final SymphonyElementsProperties properties) {
        this.symphonyElementsProperties = properties;
    }

    /**
     * Scalars, strings and the encrypted strings are assigned directly, while nested objects and
     * collections go through their type's cloning booth. shareMessage recurses through
     * CLONING_BOOTH, unencryptedEntities uses the string booth with NoDuplication, and
     * customEntities uses MapCloner.
     */
    public Message(@NonNull Message source) {
        threadType = source.threadType;
        messageId = source.messageId;
        threadId = source.threadId;
        prettyName = source.prettyName;
        cmid = source.cmid;
        guid = source.guid;
        userId = source.userId;
        body = source.body;
        unencryptedBody = source.unencryptedBody;
        chime = source.chime;
        from = CloningBooth.clone(source.from, Contact.CLONING_BOOTH);
        ingestionDate = source.ingestionDate;
        version = source.version;
        eventType = source.eventType;
        state = source.state;
        msgFeatures = source.msgFeatures;
        tokens = CloningBooth.clone(source.tokens, CloningBooth.STRING_CLONING_BOOTH);
        encryptedEntities = source.encryptedEntities;
        unencryptedEntities = CloningBooth.clone(source.unencryptedEntities, CloningBooth.STRING_CLONING_BOOTH, new CloningBooth.NoDuplication());
        attachments = CloningBooth.clone(source.attachments, Attachment.CLONING_BOOTH);
        isRead = source.isRead;
        isPrivate = source.isPrivate;
        entities = CloningBooth.clone(source.entities, Entity.CLONING_BOOTH);
        imageUrl = source.imageUrl;
        states = CloningBooth.clone(source.states, MessageState.CLONING_BOOTH);
        isShared = source.isShared;
        isLiked = source.isLiked;
        isBookmarked = source.isBookmarked;
        bookmarkDate = source.bookmarkDate;
        meetingId = source.meetingId;
        suppressed = source.suppressed;
        shareCount = source.shareCount;
        likeCount = source.likeCount;
        shareMessageId = source.shareMessageId;
        shareMessage = CloningBooth.clone(source.shareMessage, CLONING_BOOTH);
        disclaimerText = source.disclaimerText;
        objectHash = source.objectHash;
        messageDeliveryResponsePayload = source.messageDeliveryResponsePayload;
        mRotationId = source.mRotationId;
        cipherText = source.cipherText;
        isImported = source.isImported;
        importDate = source.importDate;
        importUserId = source.importUserId;
        encryptedMedia = source.encryptedMedia;
        richMessageData = CloningBooth.clone(source.richMessageData, RichMessageData.CLONING_BOOTH);
        mSilent = source.mSilent;
        encryptedCustomEntitiesString = source.encryptedCustomEntitiesString;
        customEntitiesString = source.customEntitiesString;
        customEntities = CloningBooth.<Map<String, Object>>clone(source.customEntities, MapCloner.INSTANCE);
        encryptedPresentationMLContent = CloningBooth.clone(source.encryptedPresentationMLContent, PresentationMLContent.CLONING_BOOTH);
        decryptedPresentationMLContent = CloningBooth.clone(source.decryptedPresentationMLContent, PresentationMLContent.CLONING_BOOTH);
        symphonyElementsProperties = CloningBooth.clone(source.symphonyElementsProperties, SymphonyElementsProperties.CLONING_BOOTH);
    }
}
