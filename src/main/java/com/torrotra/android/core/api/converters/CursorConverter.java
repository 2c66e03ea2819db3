/*
 * Maps the current cursor row into a new app object. No method here moves the cursor, so the
 * caller owns it and positions it. Every public reader goes through the private column readers,
 * which look each column up by name, so rows from joins or narrower queries still read. Enum
 * columns hold ordinals and are mapped back by position in the enum's values(), so reordering an
 * enum's constants changes what stored rows mean. Some readers build on others: the thread-id
 * contact, the last-message stream and the attachment detail each read the plain row first and
 * then add their joined columns.
 */
package com.torrotra.android.core.api.converters;

import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.torrotra.android.core.api.converterObjects.ContentKey;
import com.torrotra.android.core.api.converterObjects.Key;
import com.torrotra.android.core.api.converterObjects.UnwrappedAccountKey;
import com.torrotra.android.core.api.coreObjects.Attachment;
import com.torrotra.android.core.api.coreObjects.AttachmentDetail;
import com.torrotra.android.core.api.coreObjects.AttachmentFile;
import com.torrotra.android.core.api.coreObjects.AttachmentSize;
import com.torrotra.android.core.api.coreObjects.Channel;
import com.torrotra.android.core.api.coreObjects.ChannelRule;
import com.torrotra.android.core.api.coreObjects.ChannelRuleGroup;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.core.api.coreObjects.ConversationThread;
import com.torrotra.android.core.api.coreObjects.Entity;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.coreObjects.MessageVersion;
import com.torrotra.android.core.api.coreObjects.PresentationMLContent;
import com.torrotra.android.core.api.coreObjects.RichMessageData;

import org.apache.commons.lang.SerializationUtils;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Reads the app's objects back from rows of the legacy database, column for column as
 * LocalDataManager writes them. A column missing from the row reads as null, 0 or false.
 */
public final class CursorConverter {

    /**
     * The constructor is private, so the class is never instantiated and every reader is static.
     */
    private CursorConverter() {
    }

    /*
     * Column readers
     */

    @Nullable
    private static String string(@NonNull Cursor cursor, @NonNull String column) {
        // getColumnIndex gives -1 for an absent column, so an absent column and an SQL NULL both
        // yield null here.
        int index = cursor.getColumnIndex(column);
        return index >= 0 && !cursor.isNull(index) ? cursor.getString(index) : null;
    }

    /**
     * Returns 0 for an absent column, for SQL NULL, and for a value getLong throws on, so any of
     * these cannot be told apart from a stored 0.
     */
    private static long longValue(@NonNull Cursor cursor, @NonNull String column) {
        int index = cursor.getColumnIndex(column);
        if (index < 0 || cursor.isNull(index)) {
            return 0L;
        }
        try {
            return cursor.getLong(index);
        } catch (RuntimeException e) {
            return 0L;
        }
    }

    private static int intValue(@NonNull Cursor cursor, @NonNull String column) {
        // This narrows by cast, so a value outside int range wraps. For example, 4294967297
        // becomes 1.
        return (int) longValue(cursor, column);
    }

    /** Booleans are stored as 0/1 (ContentValues), or as "true"/"false" text. */
    private static boolean bool(@NonNull Cursor cursor, @NonNull String column) {
        // The value is read as text, so an integer 1 comes back as "1" and is true. "TRUE" is true
        // because case is ignored, while 2, "yes" or NULL are false.
        String value = string(cursor, column);
        return value != null && ("1".equals(value) || "true".equalsIgnoreCase(value));
    }

    @Nullable
    private static <E extends Enum<E>> E byOrdinal(@NonNull Cursor cursor, @NonNull String column, @NonNull E[] values) {
        int index = cursor.getColumnIndex(column);
        // The NULL check is repeated here because intValue would turn NULL into ordinal 0, which
        // is the enum's first constant.
        if (index < 0 || cursor.isNull(index)) {
            return null;
        }
        int ordinal = intValue(cursor, column);
        // An ordinal outside the enum, such as 5 for a three-constant enum, or a negative one,
        // gives null. Callers then choose their own default or keep the null.
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : null;
    }

    /*
     * Contacts
     */

    @NonNull
    public static Contact readContactFromDB(@NonNull Cursor cursor) {
        // Columns are looked up by name, so their order in the query does not matter.
        Contact contact = new Contact();
        contact.setUserId(string(cursor, "userId"));
        contact.setCompanyName(string(cursor, "companyName"));
        contact.setDeptName(string(cursor, "deptName"));
        contact.setPrettyName(string(cursor, "prettyName"));
        contact.setScreenName(string(cursor, "screenName"));
        contact.setTitle(string(cursor, "title"));
        contact.setEmail(string(cursor, "email"));
        contact.setPostStreamId(string(cursor, "postStreamId"));
        contact.setFollowers(intValue(cursor, "followers"));
        contact.setActiveFollowers(intValue(cursor, "activeFollowers"));
        contact.setFollowing(intValue(cursor, "following"));
        // The stored isExternalUser column feeds the cross-pod flag.
        contact.setCrossPod(bool(cursor, "isExternalUser"));
        contact.setUsername(string(cursor, "username"));
        contact.setLocation(string(cursor, "location"));
        contact.setWorkPhoneNumber(string(cursor, "workPhone"));
        contact.setMobilePhoneNumber(string(cursor, "mobilePhone"));
        contact.setImageUrl(string(cursor, "imageUrl"));
        contact.setImageUrl50(string(cursor, "imageUrl50"));
        contact.setImageUrl150(string(cursor, "imageUrl150"));
        contact.setImageUrl500(string(cursor, "imageUrl500"));
        // Entitlements are stored as a Java-serialized blob and are read only when that column is
        // present and not NULL.
        int entitlementsIndex = cursor.getColumnIndex("entitlements");
        if (entitlementsIndex >= 0 && !cursor.isNull(entitlementsIndex)) {
            try {
                // A blob that fails to deserialize, or deserializes to another class and fails the
                // cast (also a RuntimeException), is logged. The contact then keeps whatever
                // entitlements a new Contact has, and the rest of the row is still returned.
                contact.setEntitlements((Contact.Entitlements) SerializationUtils.deserialize(cursor.getBlob(entitlementsIndex)));
            } catch (RuntimeException e) {
                Timber.e(e, "Could not deserialize entitlements");
            }
        }
        return contact;
    }

    /**
     * A contact read through the threads-contacts link: also its stream and its ownership there.
     */
    @NonNull
    public static Contact readContactFromDBWithThreadId(@NonNull Cursor cursor) {
        Contact contact = readContactFromDB(cursor);
        // These two columns come from the link row, not the contact row. When they are absent,
        // threadId is null and isOwner is false.
        contact.setThreadId(string(cursor, "threadId"));
        contact.setIsOwner(bool(cursor, "isOwner"));
        return contact;
    }

    /*
     * Keys
     */

    @NonNull
    public static Key readKeyFromDB(@NonNull Cursor cursor) {
        Key key = new Key();
        key.privateKey = string(cursor, "privateKey");
        key.privateKeySignature = string(cursor, "privateKeySignature");
        key.publicKey = string(cursor, "publicKey");
        key.publicKeySignature = string(cursor, "publicKeySignature");
        return key;
    }

    @NonNull
    public static UnwrappedAccountKey readWrappedKeyFromDB(@NonNull Cursor cursor) {
        // This reads the unwrapped_account_key column, so the result carries the decrypted key,
        // paired with its rotation id (0 when missing).
        return new UnwrappedAccountKey(string(cursor, "unwrapped_account_key"), longValue(cursor, "rotationId"));
    }

    @NonNull
    public static ContentKey readContentKey(@NonNull Cursor cursor) {
        ContentKey contentKey = new ContentKey();
        contentKey.streamId = string(cursor, "streamId");
        contentKey.rotationId = longValue(cursor, "rotationId");
        // The wrapped content key is stored under the encryptionKey column, not under the field's
        // own name.
        contentKey.wrappedContentKey = string(cursor, "encryptionKey");
        return contentKey;
    }

    /*
     * Streams
     */

    @NonNull
    public static ConversationThread readStreamFromDB(@NonNull Cursor cursor) {
        ConversationThread stream = new ConversationThread();
        stream.threadId = string(cursor, "threadId");
        stream.title = string(cursor, "title");
        stream.userId = string(cursor, "userId");
        stream.email = string(cursor, "email");
        stream.lastMessageTime = longValue(cursor, "lastMessageTime");
        stream.userJoinDate = longValue(cursor, "userJoinDate");
        stream.unreadMessages = intValue(cursor, "unreadMessages");
        stream.clientLastReadTime = longValue(cursor, "clientLastReadTime");
        // A missing, NULL or out-of-range type becomes ThreadNone, so stream.type is never null.
        ConversationThread.ThreadType type = byOrdinal(cursor, "type", ConversationThread.ThreadType.values());
        stream.type = type != null ? type : ConversationThread.ThreadType.ThreadNone;
        stream.setImageUrl(string(cursor, "imageUrl"));
        stream.setImageUrl50(string(cursor, "imageUrl50"));
        stream.setImageUrl150(string(cursor, "imageUrl150"));
        stream.setImageUrl500(string(cursor, "imageUrl500"));
        stream.created = string(cursor, "created");
        stream.isOwner = bool(cursor, "isOwner");
        stream.multiLateralRoom = bool(cursor, "multiLateralRoom");
        stream.readOnly = bool(cursor, "readOnly");
        stream.creationDate = longValue(cursor, "creationDate");
        stream.memberCount = intValue(cursor, "memberCount");
        stream.userSignature = string(cursor, "userSignature");
        stream.copyDisabled = bool(cursor, "disableCopy");
        stream.crossPod = bool(cursor, "crossPod");
        stream.roomDescription = string(cursor, "roomDescription");
        stream.rotationId = longValue(cursor, "rotationId");
        stream.publicRoom = bool(cursor, "publicRoom");
        stream.memberAddUserEnabled = bool(cursor, "memberAddUserEnabled");
        stream.scheduledMeeting = bool(cursor, "scheduledMeeting");
        stream.discoverable = bool(cursor, "discoverable");
        // A missing active column counts as active, but a column that is present and NULL reads
        // false, because bool returns false for null.
        stream.active = cursor.getColumnIndex("active") < 0 || bool(cursor, "active");
        int mutedIndex = cursor.getColumnIndex("muted");
        // muted stays null when the column is absent or NULL, which keeps "unknown" apart from
        // false. The ternary boxes bool's result into a Boolean to allow that null.
        stream.muted = mutedIndex >= 0 && !cursor.isNull(mutedIndex) ? bool(cursor, "muted") : null;
        return stream;
    }

    /**
     * A stream row joined with its lastMessages row (messageId of the last message).
     */
    @NonNull
    public static ConversationThread readStreamAndLastMessageFromDB(@NonNull Cursor cursor) {
        ConversationThread stream = readStreamFromDB(cursor);
        // messageId of the joined lastMessages row, or null when that column is absent or NULL.
        stream.lastMessageId = string(cursor, "messageId");
        return stream;
    }

    /*
     * Messages
     */

    @NonNull
    public static Message readMessageFromDB(@NonNull Cursor cursor) {
        Message message = new Message();
        message.messageId = string(cursor, "messageId");
        message.guid = string(cursor, "guid");
        // Unlike stream.type, threadType stays null when unknown. streamDataForMessage later falls
        // back to ThreadNone for it.
        message.threadType = byOrdinal(cursor, "threadType", ConversationThread.ThreadType.values());
        message.cmid = string(cursor, "cmid");
        message.userId = string(cursor, "userId");
        message.body = string(cursor, "body");
        message.threadId = string(cursor, "threadId");
        // state and version keep null for an unknown ordinal, so readers of a message must allow
        // for that.
        message.state = byOrdinal(cursor, "state", Message.State.values());
        message.ingestionDate = longValue(cursor, "ingestionDate");
        message.version = byOrdinal(cursor, "version", MessageVersion.values());
        message.chime = bool(cursor, "isChime");
        message.isPrivate = bool(cursor, "isPrivate");
        message.isRead = bool(cursor, "isRead");
        message.prettyName = string(cursor, "prettyName");
        message.setImageUrl(string(cursor, "imageUrl"));
        Message.EventType eventType = byOrdinal(cursor, "eventType", Message.EventType.values());
        // An unknown or missing event type defaults to a plain Message.
        message.eventType = eventType != null ? eventType : Message.EventType.Message;
        message.objectHash = string(cursor, "objectHash");
        message.disclaimerText = string(cursor, "disclaimerText");
        message.suppressed = bool(cursor, "suppressed");
        message.isImported = bool(cursor, "isImported");
        message.importDate = longValue(cursor, "importDate");
        message.importUserId = string(cursor, "importUserId");
        message.shareCount = intValue(cursor, "shareCount");
        message.likeCount = intValue(cursor, "likeCount");
        message.isShared = bool(cursor, "isShared");
        message.isLiked = bool(cursor, "isLiked");
        message.isBookmarked = bool(cursor, "isBookmarked");
        message.bookmarkDate = longValue(cursor, "bookmarkDate");
        String shareMessageId = string(cursor, "shareMessageId");
        // A stored "0" means no shared message and is turned into null, so callers only need a
        // null check.
        message.shareMessageId = "0".equals(shareMessageId) ? null : shareMessageId;
        message.messageDeliveryResponsePayload = string(cursor, "msgDeliveryResponsePayload");
        String presentationML = string(cursor, "presentationML");
        // Decrypted content is built only when presentationML text exists. entityJSON and isRich
        // are read only in that case, and entityJSON may still be null.
        if (presentationML != null) {
            message.setDecryptedPresentationMLContent(
                    new PresentationMLContent(presentationML, string(cursor, "entityJSON"), bool(cursor, "isRich")));
        }
        return message;
    }

    @NonNull
    public static Entity readEntityFromDB(@NonNull Cursor cursor) {
        Entity entity = new Entity();
        entity.messageId = string(cursor, "messageId");
        // Entity offsets are taken as stored, with 0 when missing, and are not checked against the
        // message body.
        entity.indexStart = intValue(cursor, "indexStart");
        entity.indexEnd = intValue(cursor, "indexEnd");
        entity.text = string(cursor, "text");
        entity.typeString = string(cursor, "type");
        entity.screenName = string(cursor, "screenName");
        entity.prettyName = string(cursor, "prettyName");
        entity.userType = string(cursor, "userType");
        entity.expandedUrl = string(cursor, "expandedUrl");
        entity.entityId = string(cursor, "entityId");
        return entity;
    }

    @NonNull
    public static RichMessageData readRichMessageData(@NonNull Cursor cursor) {
        RichMessageData data = new RichMessageData();
        data.id = string(cursor, "objectID");
        data.streamId = string(cursor, "streamId");
        data.messageId = string(cursor, "messageId");
        data.index = intValue(cursor, "idx");
        data.type = string(cursor, "type");
        data.setTitle(string(cursor, "title"));
        // messageData holds JSON for a list of string lists. An absent column or unreadable JSON
        // that yields null falls back to an empty list, so content is never null.
        List<List<String>> content = JsonConverter.convertJsonToList(string(cursor, "messageData"),
                new TypeToken<List<String>>() { }.getType());
        data.content = content != null ? content : new ArrayList<>();
        return data;
    }

    /*
     * Attachments
     */

    @NonNull
    public static Attachment readAttachmentFromDB(@NonNull Cursor cursor) {
        Attachment attachment = new Attachment();
        attachment.objectId = string(cursor, "objectID");
        attachment.date = longValue(cursor, "date");
        // The stream id is stored under the stream column.
        attachment.streamId = string(cursor, "stream");
        attachment.messageId = string(cursor, "messageId");
        attachment.creatorId = string(cursor, "creatorId");
        attachment.name = string(cursor, "name");
        attachment.fileId = string(cursor, "fileId");
        attachment.fileType = string(cursor, "fileType");
        attachment.mimeType = string(cursor, "mimeType");
        // Each size is added only when its url is stored, so no thumbnail is registered with a
        // null url.
        readThumbnail(cursor, attachment, AttachmentSize.TINY, "tinyThumbnail");
        readThumbnail(cursor, attachment, AttachmentSize.SMALL, "smallThumbnail");
        readThumbnail(cursor, attachment, AttachmentSize.MEDIUM, "medThumbnail");
        readThumbnail(cursor, attachment, AttachmentSize.LARGE, "largeThumbnail");
        attachment.size = intValue(cursor, "size");
        String localUri = string(cursor, "localUri");
        // Without a local copy, attachmentFile is left unset and no Uri is parsed.
        if (localUri != null) {
            attachment.attachmentFile = new AttachmentFile(Uri.parse(localUri));
        }
        attachment.height = intValue(cursor, "height");
        attachment.width = intValue(cursor, "width");
        attachment.thumbnailHeight = intValue(cursor, "thumbnailHeight");
        attachment.thumbnailWidth = intValue(cursor, "thumbnailWidth");
        attachment.encrypted = bool(cursor, "encrypted");
        attachment.encryptedFileKey = string(cursor, "encryptedFileKey");
        return attachment;
    }

    private static void readThumbnail(@NonNull Cursor cursor, @NonNull Attachment attachment,
                                      @NonNull AttachmentSize size, @NonNull String column) {
        String url = string(cursor, column);
        if (url != null) {
            attachment.addThumbnail(size, url);
        }
    }

    /**
     * An attachment row joined with its creator's contact row.
     */
    @NonNull
    public static AttachmentDetail readAttachmentDetailFromDB(@NonNull Cursor cursor) {
        // prettyName comes from the joined contact row, so it is the creator's display name, or
        // null when the join found no contact.
        return new AttachmentDetail(readAttachmentFromDB(cursor), string(cursor, "prettyName"));
    }

    /*
     * Signals
     */

    /**
     * The channel gets an empty rule group, which the rule group and rule rows then fill.
     */
    @NonNull
    public static Channel readChannelFromDb(@NonNull Cursor cursor) {
        // The arguments follow the Channel constructor's order: id, creation date, name, creator
        // name, creator id, rule group, then the editable and searchable flags.
        return new Channel(string(cursor, "channelId"), longValue(cursor, "creationDate"), string(cursor, "name"),
                string(cursor, "creatorName"), string(cursor, "creatorId"),
                new ChannelRuleGroup(ChannelRuleGroup.ChannelOperator.NONE, new ArrayList<>()),
                bool(cursor, "editable"), bool(cursor, "searchable"));
    }

    @NonNull
    public static ChannelRuleGroup readChannelRuleGroupFromDb(@NonNull Cursor cursor) {
        // An unknown or missing operator becomes NONE. Every group starts with a fresh, empty rule
        // list.
        ChannelRuleGroup.ChannelOperator operator = byOrdinal(cursor, "operator", ChannelRuleGroup.ChannelOperator.values());
        return new ChannelRuleGroup(operator != null ? operator : ChannelRuleGroup.ChannelOperator.NONE, new ArrayList<>());
    }

    @NonNull
    public static ChannelRule readChannelRuleFromDb(@NonNull Cursor cursor) {
        // A connector or definition ordinal outside its enum falls back to NONE, so a rule is
        // still built from any stored row.
        ChannelRule.ChannelConnectorType connector = byOrdinal(cursor, "connector", ChannelRule.ChannelConnectorType.values());
        ChannelRule.ChannelDefinitionType definitionType = byOrdinal(cursor, "definitionType", ChannelRule.ChannelDefinitionType.values());
        return new ChannelRule(connector != null ? connector : ChannelRule.ChannelConnectorType.NONE,
                definitionType != null ? definitionType : ChannelRule.ChannelDefinitionType.NONE,
                longValue(cursor, "creationDate"), string(cursor, "identifier"), string(cursor, "text"));
    }
}
