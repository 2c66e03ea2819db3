/*
 * Wraps one SQLite database and reads and writes the app's local cache through it: messages with
 * their attachments, entities, custom entities and rich data; conversation threads with
 * participant links and last messages; contacts, connections, follow lists, channels with rule
 * groups, keys, settings and preferences. Most writers open a transaction, log and swallow any
 * exception, then end the transaction, so a failure never reaches the caller and the batch is
 * simply not marked successful. Readers open a cursor, map rows through CursorConverter or the
 * local read helpers, and close the cursor in a finally block. Many readers and writers have an
 * Async twin that wraps the same synchronous call in an RxUtils Observable or Completable. Two
 * TableSet instances let the shared message and attachment code target either the direct-message
 * tables or the channel tables.
 */
package com.torrotra.android.core.api;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.base.Function;
import com.google.common.collect.Collections2;
import com.google.common.collect.Ordering;


import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.torrotra.android.core.api.converterObjects.ContentKey;
import com.torrotra.android.core.api.converterObjects.Key;
import com.torrotra.android.core.api.converterObjects.UnwrappedAccountKey;
import com.torrotra.android.core.api.converters.CursorConverter;
import com.torrotra.android.core.api.converters.EntityConverter;
import com.torrotra.android.core.api.converters.JsonConverter;
import com.torrotra.android.core.api.coreObjects.Attachment;
import com.torrotra.android.core.api.coreObjects.AttachmentDetail;
import com.torrotra.android.core.api.coreObjects.AttachmentFile;
import com.torrotra.android.core.api.coreObjects.AttachmentSize;
import com.torrotra.android.core.api.coreObjects.Channel;
import com.torrotra.android.core.api.coreObjects.ChannelRule;
import com.torrotra.android.core.api.coreObjects.ChannelRuleGroup;
import com.torrotra.android.core.api.coreObjects.Contact;
import com.torrotra.android.core.api.coreObjects.ContactSettings;
import com.torrotra.android.core.api.coreObjects.ConversationThread;
import com.torrotra.android.core.api.coreObjects.Entity;
import com.torrotra.android.core.api.coreObjects.LegalNotice;
import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.coreObjects.MessageState;
import com.torrotra.android.core.api.coreObjects.PresentationMLContent;
import com.torrotra.android.core.api.coreObjects.Quote;
import com.torrotra.android.core.api.coreObjects.RequestedConnection;
import com.torrotra.android.core.api.coreObjects.RichMessageData;
import com.torrotra.android.core.api.coreObjects.StreamData;
import com.torrotra.android.core.api.managers.messages.GetContentKeysObservable;
import com.torrotra.android.core.api.schema.AttachmentsTable;
import com.torrotra.android.core.api.schema.NotificationsCountTable;
import com.torrotra.android.core.api.schema.StreamKeysTable;
import com.torrotra.android.core.api.schema.TypedMessagesTable;
import com.torrotra.android.framework.ISQLiteDatabase;
import com.torrotra.android.framework.SymphonySQLException;
import com.torrotra.android.logging.RemoteLogging;
import com.torrotra.android.utils.CloseableUtils;
import com.torrotra.android.utils.CollectionUtils;
import com.torrotra.android.utils.ContactUtils;
import com.torrotra.android.utils.DatabaseUtils;
import com.torrotra.android.utils.MessageUtil;
import com.torrotra.android.utils.NumberUtils;
import com.torrotra.android.utils.RxUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import rx.Completable;
import rx.Observable;
import rx.functions.Action1;

import timber.log.Timber;

import org.apache.commons.lang.SerializationUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.exception.ExceptionUtils;

/**
 * Apart from the cached userId, all state lives in the database reached through the database
 * field; the table sets and constants never change after construction.
 */
public class LocalDataManager {
    /**
     * Key names for rows in the preferences table, read and written through getPreference and
     * setPreference; the class itself never reads them.
     */
    public static final String    LOG_PERFORMANCE_PREFERENCE = "logPerformance";
    public static final String    RELAY_REDIRECT_PREFERENCE = "relayRedirect";
    public static final String    PUBLIC_POD_PREFERENCE = "publicPod";
    /**
     * Five minutes, 300000 ms. updateMessagesStuckInTransmissionState treats a Sending or Accepted
     * message whose stateDate is older than now minus this value as failed.
     */
    public static final long      messageLifetimeMillis = TimeUnit.MINUTES.toMillis(5L);
    /**
     * Every query and write in this class goes through this holder; setDatabase swaps the
     * ISQLiteDatabase it delegates to.
     */
    public final AtomicSQLiteDatabase database = new AtomicSQLiteDatabase();
    public static final String IS_SSO_LOGIN_PREFERENCE = "isSsoLogin";
    /**
     * Tables for direct-message threads. Several methods also name these tables as literals (for
     * example markMessagesAsRead and updateMessageIdForDependentObjects), so this set is not the
     * only place the names appear.
     */
    public final TableSet messageTables = new TableSet("files", "messages", "entities");
    /**
     * Tables for channel messages, used by insertMessagesForChannel, updatePostMessage, the
     * channel readers, and getAttachment when isAirSyncMsg is true.
     */
    public final TableSet channelTables = new TableSet("channel_files", "channel_messages", "channelEntities");
    /**
     * Cached id of the signed-in user; getUserId fills it from the settings row on first
     * successful read and closeDB resets it to null.
     */
    @Nullable
    public String         userId;

    /**
     * Groups the files, messages and entities table names so insertOrUpdateMessage, readMessage
     * and the attachment helpers can serve both message kinds. customEntities, rich_message_data
     * and message_meetings are not part of a set, so both kinds share those tables.
     */
    public class TableSet {
        @NonNull
        public final String filesTable;
        @NonNull
        public final String messageTable;
        @NonNull
        public final String entitiesTable;

        @NonNull
        public String getEntitiesTable() {
            return entitiesTable;
        }

        @NonNull
        public String getFilesTable() {
            return filesTable;
        }

        @NonNull
        public String getMessageTable() {
            return messageTable;
        }

        public TableSet(@NonNull String filesTable, @NonNull String messageTable, @NonNull String entitiesTable) {
            this.filesTable = filesTable;
            this.messageTable = messageTable;
            this.entitiesTable = entitiesTable;
        }

    }

    /**
     * Upserts each message into the channel tables and links it to channelId in
     * channels_messages_link. All messages share one transaction, so an exception thrown for any
     * message leaves the whole batch unmarked and it is not committed.
     */
    public void insertMessagesForChannel(@NonNull List<Message> messages, @NonNull String channelId) {
        database.beginTransaction();
        try {
            for (Message message : messages) {
                insertOrUpdateMessage(message, channelTables);
                ContentValues values = new ContentValues();
                values.put("channelId", channelId);
                values.put("messageId", message.messageId);
                database.insertWithOnConflictReplace("channels_messages_link", null, values);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Timber.e(e, "Failed to insert messages for channel");
        }
        // Runs after the catch, so the transaction is ended on both the success and the failure
        // path; only setTransactionSuccessful decides whether the work is kept. The same pattern
        // repeats in every transactional writer below.
        database.endTransaction();
    }

    @NonNull
    public Completable insertMessagesForChannelAsync(@NonNull List<Message> messages, @NonNull String channelId) {
        // Completable form of insertMessagesForChannel built by RxUtils; the synchronous method
        // does the work.
        return RxUtils.makeCompletable(() -> insertMessagesForChannel(messages, channelId));
    }

    /**
     * Upserts one message into the channel tables with no transaction of its own and without
     * writing any channels_messages_link row.
     */
    public void updatePostMessage(@NonNull Message message) {
        insertOrUpdateMessage(message, channelTables);
    }

    @Nullable
    public String getEntityKey() {
        // The entity key is stored in allKeys under the fixed key string "entityKey", written by
        // setEntityKey.
        return getKeyString("entityKey");
    }

    @Nullable
    public String getKeyString(@NonNull String key) {
        // Reads the value column of the first allKeys row whose key matches; returns null when no
        // row matches or when the read throws, so callers cannot tell a missing key from a read
        // failure.
        String keyValue = null;
        Cursor cursor = database.rawQuery("SELECT * FROM allKeys WHERE key = ?", new String[]{key});
        try {
            if (cursor.moveToFirst()) {
                keyValue = cursor.getString(cursor.getColumnIndex("value"));
            }
        } catch (Exception e) {
            Timber.e(e, "Error while selecting from %s", "allKeys");
        } finally {
            CloseableUtils.closeQuietly(cursor);
        }
        return keyValue;
    }

    public void setEntityKey(@NonNull String entityKey) {
        // Stored through setKeyString, so getEntityKey reads back the same row.
        setKeyString("entityKey", entityKey);
    }

    public void setKeyString(@NonNull String key, @NonNull String keyValue) {
        // Writes the pair with replace-on-conflict, the same upsert used for every single-row key
        // and preference write in this class.
        ContentValues contentKeysCV = new ContentValues();
        contentKeysCV.put("key", key);
        contentKeysCV.put("value", keyValue);
        database.insertWithOnConflictReplace("allKeys", null, contentKeysCV);
    }

    public String getPublicRoomContentKey(long rotationId) {
        // The public room key lives in the stream-keys table as if it were a stream whose id is
        // the literal "publicRoomContentKey"; each rotation id has its own key.
        return getKeyForStream("publicRoomContentKey", rotationId);
    }

    public void setPublicRoomContentKey(String key, long rotationId) {
        // Builds a ContentKey under the same pseudo stream id that getPublicRoomContentKey and
        // getAllPublicRoomContentKeys read, so reads and writes meet in one place.
        ContentKey contentKey = new ContentKey();
        contentKey.rotationId = rotationId;
        contentKey.wrappedContentKey = key;
        contentKey.streamId = "publicRoomContentKey";
        insertWrappedContentKeys(ImmutableList.of(contentKey));
    }

    public long getPublicRoomContentKeyRotationId() {
        // The id is stored as a decimal string by setPublicRoomContentKeyRotationId and parsed
        // back here through NumberUtils.
        return NumberUtils.parseLongSafely(getKeyString("publicRoomContentKeyRotationId"));
    }

    public Collection<ContentKey> getAllPublicRoomContentKeys() {
        // Returns every rotation of the public room key, each as a ContentKey.
        return StreamKeysTable.getKeysForStream(database, "publicRoomContentKey");
    }

    public Collection<ContentKey> getKeysForStreams(Collection<GetContentKeysObservable.StreamRotationIds> rotationIds) {
        // Looks up keys for several streams and rotation ids in one StreamKeysTable call.
        return StreamKeysTable.getKeysForStreams(database, rotationIds);
    }

    public void setPublicRoomContentKeyRotationId(long rotationId) {
        // Stored as text in allKeys, so getPublicRoomContentKeyRotationId must parse it back to a
        // long.
        setKeyString("publicRoomContentKeyRotationId", String.valueOf(rotationId));
    }

    public void insertPrivateKey(@NonNull Key key) {
        // Writes only when no key is stored or the stored key differs; an equal key returns
        // without touching any table, so cached stream and account keys survive a repeated call.
        Key oldKey = getPrivateKey();
        if (oldKey == null || !oldKey.equals(key)) {
            ContentValues keysCV = new ContentValues();
            keysCV.put("privateKey", key.getPrivateKey());
            keysCV.put("privateKeySignature", key.getPrivateKeySignature());
            keysCV.put("publicKey", key.getPublicKey());
            keysCV.put("publicKeySignature", key.getPublicKeySignature());
            database.beginTransaction();
            try {
                // The three tables are emptied before the new key is inserted, in one transaction,
                // so content keys and unwrapped account keys tied to the old key pair are
                // discarded together with it.
                database.delete("keys", null, null);
                database.delete("streamKeys", null, null);
                database.delete("unwrapped_account_keys", null, null);
                database.insertWithOnConflictReplace("keys", null, keysCV);
                database.setTransactionSuccessful();
            } catch (Exception e) {
                Timber.e(e, "Failed to insert private key");
            }
            database.endTransaction();
        }
    }

    @Nullable
    public Key getPrivateKey() {
        Key key = null;
        // Reads the first row of keys; insertPrivateKey empties the table before each write, so
        // this class leaves at most one row there.
        Cursor cursor = database.rawQuery("SELECT * FROM keys", null);
        try {
            if (cursor.moveToFirst()) {
                key = CursorConverter.readKeyFromDB(cursor);
            }
        } catch (Exception e) {
            Timber.e(e, "Error while trying to get key from mDatabase");
        } finally {
            CloseableUtils.closeQuietly(cursor);
        }
        return key;
    }

    public void insertWrappedContentKeys(@NonNull Collection<ContentKey> contentKeys) {
        StreamKeysTable.insertWrappedContentKeys(database, contentKeys);
    }

    @NonNull
    public final Cursor rawQueryWithArgs(@NonNull String sql, @Nullable Collection<String> args) {
        // Converts the argument collection to a String[] for binding; the returned cursor belongs
        // to the caller, who must close it.
        return database.rawQuery(sql, CollectionUtils.toArray(args));
    }

    public boolean hasRotationIdForStream(@NonNull String streamId) {
        // True when StreamKeysTable returns any rotation id string for the stream, whatever its
        // value.
        return StreamKeysTable.getRotationIdForStream(database, streamId) != null;
    }

    @Nullable
    public String getKeyForStream(String streamId, long rotationId) {
        return StreamKeysTable.getKeyForStream(database, streamId, rotationId);
    }

    public long getRotationIdForStream(String streamId) {
        // The rotation id comes back from StreamKeysTable as a string and is parsed through
        // NumberUtils.
        return NumberUtils.parseLongSafely(StreamKeysTable.getRotationIdForStream(database, streamId));
    }

    public final void deleteByObjectId(@NonNull String objectId, @NonNull TableSet tableSet) {
        // Deletes only from the files table of the given set, matching objectID; dependent rows in
        // other tables are not touched, and the deleted row count is only logged.
        int deleted = database.delete(tableSet.filesTable, "objectID = ?", new String[]{objectId});
        Timber.d("%s rows deleted", deleted);
    }

    public final int countRows(@NonNull String table, @Nullable String query, @Nullable String[] definitions) {
        // Builds "SELECT count(*) from <table> WHERE <query>", splicing table and query into the
        // SQL text and binding only definitions, so query must be a non-empty condition. Example:
        // getUnreadCountForStreams passes "unreadMessages > 0" with no arguments. Returns 0 when
        // the read fails.
        int count = 0;
        String sql = "SELECT count(*) from " + table + " WHERE " + query;
        Cursor data = database.rawQuery(sql, definitions);
        try {
            if (data.moveToFirst()) {
                count = data.getInt(0);
            }
        } catch (Exception e) {
            Timber.e(e, "Error reading total count of %s", table);
        } finally {
            CloseableUtils.closeQuietly(data);
        }
        return count;
    }

    @NonNull
    public Integer countConnectionRequestsByStatus(@NonNull RequestedConnection.Type type) {
        // Status is stored as the enum ordinal, so this counts rows whose status equals
        // type.ordinal(); reordering RequestedConnection.Type would change which stored rows
        // match.
        return countRows("connections", "status = ?", new String[]{String.valueOf(type.ordinal())});
    }

    @NonNull
    public Observable<Integer> countConnectionRequestsByStatusAsync(@NonNull RequestedConnection.Type type) {
        // Observable form of countConnectionRequestsByStatus.
        return RxUtils.makeObservable(() -> countConnectionRequestsByStatus(type));
    }

    // Looks up the contacts of the given connections and attaches each to its connection.
    public final void attachContactsToConnections(List<RequestedConnection> connections) {
        // Collects the connections' user ids, loads all matching contacts with one IN query, then
        // scans the contact map values for each connection until one matches; connections without
        // a stored contact keep the contact they already had.
        Function<RequestedConnection, String> userIdFunction = RequestedConnection::getUserId;
        // Collections2.transform returns a lazy view, which is copied into an ArrayList before it
        // is handed to getContacts.
        Collection<String> userIds = Collections2.transform(connections, userIdFunction);
        Map<String, Contact> contacts = getContacts(new ArrayList<>(userIds));
        for (RequestedConnection connection : connections) {
            for (Contact contact : contacts.values()) {
                if (contact.getUserId().equals(connection.getUserId())) {
                    connection.setContact(contact);
                    break;
                }
            }
        }
    }

    @NonNull
    public List<RequestedConnection> getAllConnections() {
        // Rows come back oldest ingestionDate first. The status column holds the enum ordinal,
        // mapped back through values(), so an out-of-range ordinal throws and the catch keeps the
        // connections read so far.
        Cursor cursor = database.rawQuery("SELECT * FROM connections ORDER BY ingestionDate", null);
        List<RequestedConnection> connections = new ArrayList<>();
        try {
            int userIdIndex = cursor.getColumnIndex("userId");
            int ingestionDateIndex = cursor.getColumnIndex("ingestionDate");
            int statusIndex = cursor.getColumnIndex("status");
            while (cursor.moveToNext()) {
                connections.add(new RequestedConnection(cursor.getString(userIdIndex),
                        RequestedConnection.Type.values()[cursor.getInt(statusIndex)],
                        Long.valueOf(cursor.getLong(ingestionDateIndex)), null));
            }
            // Runs inside the try, so a failure while attaching contacts is logged and the
            // connections are still returned without contacts.
            attachContactsToConnections(connections);
        } catch (Exception e) {
            Timber.e(e, "Error reading connections");
        } finally {
            CloseableUtils.closeQuietly(cursor);
        }
        return connections;
    }

    public void insertConnections(@NonNull List<RequestedConnection> connections) {
        // Upserts every connection in one transaction, storing its user id, ingestion date and the
        // status as an enum ordinal.
        database.beginTransaction();
        try {
            for (RequestedConnection connection : connections) {
                ContentValues values = new ContentValues();
                values.put("userId", connection.getUserId());
                values.put("ingestionDate", connection.getIngestionDate());
                values.put("status", connection.getConnectionType().ordinal());
                database.insertWithOnConflictReplace("connections", null, values);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Timber.e(e, "Error inserting connections");
        }
        database.endTransaction();
    }

    public void updateConnection(@NonNull RequestedConnection connection) {
        // Updates the row matched by userId with no transaction; when no row has that user id
        // nothing is inserted.
        ContentValues values = new ContentValues();
        values.put("ingestionDate", connection.getIngestionDate());
        values.put("status", connection.getConnectionType().ordinal());
        database.update("connections", values, "userId = ?", new String[]{connection.getUserId()});
    }

    public void deleteConnections(@NonNull List<RequestedConnection> connections) {
        // Issues one delete per connection inside one transaction, so either all are removed or
        // none are committed.
        database.beginTransaction();
        try {
            for (RequestedConnection connection : connections) {
                database.delete("connections", "userId = ?", new String[]{connection.getUserId()});
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Timber.e(e, "Error deleting connections");
        }
        database.endTransaction();
    }

    @NonNull
    public final List<Attachment> getAttachmentsByStream(@NonNull String streamId, @Nullable String messageId, @NonNull TableSet tableSet) {
        // With a non-empty messageId the query returns that message's attachments in the stream
        // with no ordering; with a null or empty messageId it returns every attachment of the
        // stream, newest date first. readMessage uses the first form.
        String query;
        ArrayList<String> args;
        if (StringUtils.isNotEmpty(messageId)) {
            query = String.format("SELECT * FROM %s WHERE %s = ? AND %s = ?", tableSet.filesTable, "stream", "messageId");
            args = Lists.newArrayList(streamId, messageId);
        } else {
            query = String.format("SELECT * FROM %s WHERE %s = ? ORDER BY %s DESC", tableSet.filesTable, "stream", "date");
            args = Lists.newArrayList(streamId);
        }
        List<Attachment> attachments = new ArrayList<>();
        Cursor data = database.rawQuery(query, CollectionUtils.toArray(args));
        try {
            if (data.moveToFirst()) {
                do {
                    Attachment attachment = CursorConverter.readAttachmentFromDB(data);
                    attachments.add(attachment);
                } while (data.moveToNext());
            }
        } catch (Exception e) {
            Timber.e(e, "Error reading files internal");
        } finally {
            CloseableUtils.closeQuietly(data);
        }
        return attachments;
    }

    public final void forEachContactById(@NonNull List<String> userIds, @NonNull Action1<Contact> contactConsumer) {
        // Runs one IN query with a placeholder per id and calls contactConsumer once per row in
        // cursor order; ids with no stored contact are skipped silently, and an exception from the
        // consumer stops the loop and is logged.
        String query = String.format("SELECT * FROM %s WHERE %s IN (%s)", "contacts", "userId", DatabaseUtils.makePlaceholders(userIds.size()));
        Cursor cursor = rawQueryWithArgs(query, userIds);
        try {
            if (cursor.moveToFirst()) {
                do {
                    Contact contact = CursorConverter.readContactFromDB(cursor);
                    contactConsumer.call(contact);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Timber.e(e, "Error reading the contact from DB");
        } finally {
            CloseableUtils.closeQuietly(cursor);
        }
    }

    @Nullable
    public Contact getContactByUsername(@NonNull String username) {
        // LIMIT 1 returns a single contact even if several rows share the username.
        Cursor data = database.rawQuery("SELECT * FROM contacts WHERE username = ? LIMIT 1", new String[]{username});

        Contact contact = null;
        try {
            if (data.moveToFirst()) {
                contact = CursorConverter.readContactFromDB(data);
            }
        } catch (Exception e) {
            Timber.e(e, "Error reading the contact from DB");
        } finally {
            CloseableUtils.closeQuietly(data);
        }

        return contact;
    }

    public void deleteContact(@NonNull String streamId, @NonNull String userId) {
        // Removes only the link between the thread and the contact; the contact row itself stays
        // in contacts.
        database.delete("threads_contacts_link", "threadId = ? AND contactId = ?",
                new String[]{streamId, userId});
    }

    public void addStreamContactLink(String streamId, List<Contact> participants) {
        // Writes one link row per participant, recording its owner flag. There is no transaction
        // here, so callers such as insertStreamContactLink inside insertStreams share the caller's
        // transaction.
        for (Contact participant : participants) {
            ContentValues contenV = new ContentValues();
            contenV.put("contactId", participant.getUserId());
            contenV.put("threadId", streamId);
            contenV.put("isOwner", participant.isOwner());
            database.insertWithOnConflictReplace("threads_contacts_link", null, contenV);
        }
    }

    public void insertStreamContactLink(ConversationThread stream, List<Contact> participants) {
        // A null or empty participant list returns before the delete, so it leaves the thread's
        // existing links untouched instead of clearing them.
        if (CollectionUtils.isEmpty(participants)) {
            return;
        }
        // Deletes every link of the thread before re-adding, so the stored participant set becomes
        // exactly the given list.
        database.delete("threads_contacts_link", "threadId = ?", new String[]{stream.threadId});
        addStreamContactLink(stream.threadId, participants);
    }

    public void updateLastMessageForStream(@NonNull Message message) {
        // Records the message as its thread's last message in lastMessages, stores its
        // ingestionDate as the thread's lastMessageTime, upserts the message itself, then stamps
        // its state with the current time. There is no transaction here; updateLastMessages wraps
        // it.
        ContentValues linkerContentValues = new ContentValues();
        linkerContentValues.put("threadId", message.threadId);
        linkerContentValues.put("messageId", message.messageId);
        linkerContentValues.put("ingestionDate", String.valueOf(message.ingestionDate));
        database.insertWithOnConflictReplace("lastMessages", null, linkerContentValues);

        ContentValues threadContentValues = new ContentValues();
        threadContentValues.put("lastMessageTime", String.valueOf(message.ingestionDate));
        database.update("threads", threadContentValues, "threadId = ?", new String[]{String.valueOf(message.threadId)});

        insertOrUpdateMessage(message, messageTables);
        // Read after insertOrUpdateMessage, which may have replaced message.state with a greater
        // stored state, so the state written is the merged one; a null state is stored as
        // Undefined.
        Message.State state = (message.state == null) ? Message.State.Undefined : message.state;
        updateMessageStateByMessageId(message.messageId, state, System.currentTimeMillis());
    }

    public void updateThreadUnreadCount(@NonNull String threadId, int unreadMessages, @NonNull Set<String> messageIds) {
        // Finds the newest ingestionDate among the given message ids in the messages table and
        // stores it as the thread's clientLastReadTime together with the unread count.
        String MAX_INGESTION_QUERY = "SELECT MAX(%s) FROM %s WHERE %s IN (%s)";
        String sql = String.format(MAX_INGESTION_QUERY, "ingestionDate", "messages", "messageId", DatabaseUtils.makePlaceholders(messageIds.size()));
        Cursor cursor = rawQueryWithArgs(sql, messageIds);
        try {
            // An aggregate query returns one row even when no message id matches, so the branch
            // runs whenever the query succeeds.
            if (cursor.moveToFirst()) {
                long maxIngestionDate = cursor.getLong(0);
                updateThreadUnreadCount(threadId, unreadMessages, maxIngestionDate);
            }
        } catch (Exception e) {
            Timber.e(e, "Error while updating thread unread count");
        } finally {
            CloseableUtils.closeQuietly(cursor);
        }
    }

    @Nullable
    public Contact getContact(@NonNull String userId) {
        // LIMIT 1 takes the first contact row with that user id.
        Cursor cursor = database.rawQuery("SELECT * FROM contacts WHERE userId = ? LIMIT 1",
                new String[]{userId});

        Contact contact = null;
        try {
            if (cursor.moveToFirst()) {
                contact = CursorConverter.readContactFromDB(cursor);
            }
        } catch (Exception e) {
            Timber.e(e, "Error reading the contact from DB");
        } finally {
            CloseableUtils.closeQuietly(cursor);
        }

        return contact;
    }

    @NonNull
    public Observable<Contact> getContactAsync(@NonNull String userId) {
        // Observable form of getContact.
        return RxUtils.makeObservable(() -> getContact(userId));
    }

    @NonNull
    public List<Contact> getContactsById(@NonNull List<String> userIds) {
        // Results follow cursor order, not the order of userIds, and ids with no stored contact
        // are missing from the list.
        List<Contact> result = new ArrayList<>();
        forEachContactById(userIds, result::add);
        return result;
    }

    @NonNull
    public Map<String, Contact> getContacts(@NonNull List<String> userIds) {
        // Keyed by user id, so several rows with the same id collapse to the last one read.
        HashMap<String, Contact> result = new HashMap<>();
        forEachContactById(userIds, contact -> result.put(contact.getUserId(), contact));
        return result;
    }

    public void insertContact(Contact contact, boolean replaceOnConflict) {
        // A null contact is ignored, so callers can pass message.from or a settings contact
        // without checking it first.
        if (contact == null) {
            return;
        }
        insertContacts(new Contact[]{contact}, replaceOnConflict);
    }

    public void updateContacts(@NonNull List<Contact> contacts, boolean replaceOnConflict) {
        // List form of insertContacts with the same replaceOnConflict behaviour.
        insertContacts(contacts.toArray(new Contact[contacts.size()]), replaceOnConflict);
    }

    /**
     * Inserts the given contacts. With replaceOnConflict existing rows are replaced, otherwise existing rows are
     * updated with the non-null values.
     *
     * @param contacts Array of contacts to insert or update.
     */
    public void insertContacts(Contact[] contacts, boolean replaceOnConflict) {
        // Each contact is written with its own insert; there is no transaction here, so a failure
        // mid-array leaves earlier contacts written unless the caller's transaction is abandoned.
        for (Contact contact : contacts) {
            ContentValues contentValues = new ContentValues();

            contentValues.put("userId", contact.getUserId());
            contentValues.put("companyName", contact.getCompanyName());
            contentValues.put("deptName", contact.getDeptName());
            contentValues.put("prettyName", contact.getPrettyName());
            contentValues.put("screenName", contact.getScreenName());
            contentValues.put("title", contact.getTitle());
            contentValues.put("email", contact.getEmail());
            contentValues.put("postStreamId", contact.getPostStreamId());
            contentValues.put("followers", contact.getFollowers());
            contentValues.put("activeFollowers", contact.getActiveFollowers());
            contentValues.put("following", contact.getFollowing());
            // rooms, mobile and on_line are written as fixed values for every contact, whatever
            // the Contact object holds.
            contentValues.put("rooms", 0);
            contentValues.put("isExternalUser", contact.getCrossPod());
            contentValues.put("mobile", "mobile");
            contentValues.put("on_line", 1);
            contentValues.put("username", contact.getUsername());
            contentValues.put("location", contact.getLocation());
            contentValues.put("workPhone", contact.getWorkPhoneNumber());
            contentValues.put("mobilePhone", contact.getMobilePhoneNumber());

            // A blank imageUrl is left out of the row, so in the update path below a stored URL is
            // not overwritten by an empty one.
            if (StringUtils.isNotBlank(contact.getImageUrl())) {
                contentValues.put("imageUrl", contact.getImageUrl());
            }
            // The three sized URLs are written only when all of them are non-blank; if any is
            // blank, none is written, so a partial set never replaces a stored complete one.
            if (StringUtils.isNotBlank(contact.getImageUrl50()) && StringUtils.isNotBlank(contact.getImageUrl150())
                    && StringUtils.isNotBlank(contact.getImageUrl500())) {
                contentValues.put("imageUrl50", contact.getImageUrl50());
                contentValues.put("imageUrl150", contact.getImageUrl150());
                contentValues.put("imageUrl500", contact.getImageUrl500());
            }
            if (contact.getEntitlements() != null) {
                try {
                    // Entitlements are stored as a Java-serialized blob; a serialization failure
                    // is logged and the column is left out rather than failing the contact.
                    byte[] entitlementsBlob = SerializationUtils.serialize(contact.getEntitlements());
                    contentValues.put("entitlements", entitlementsBlob);
                } catch (Exception e) {
                    Timber.e(e, "Could not serialize entitlements");
                }
            }

            if (replaceOnConflict) {
                // Replace-on-conflict writes a full new row for the contact.
                database.insertWithOnConflictReplace("contacts", null, contentValues);
            } else {
                try {
                    // Without replace, the insert is tried first and a SymphonySQLException falls
                    // through to an update of the existing row with the same user id.
                    database.insertOrThrow("contacts", null, contentValues);
                } catch (SymphonySQLException e) {
                    // A false isExternalUser is dropped before the update, so a stored true flag
                    // is never cleared here. Example: stored 1 and incoming false leaves 1;
                    // incoming true writes true.
                    if (!contentValues.getAsBoolean("isExternalUser")) {
                        contentValues.remove("isExternalUser");
                    }

                    // Only non-null values are written, so fields the incoming contact lacks keep
                    // their stored values.
                    database.update("contacts", createNoNullsContentValues(contentValues), "userId = ? ", new String[]{contact.getUserId()});
                }
            }
        }
    }

    /**
     * Removes the keys that are null from the {@link ContentValues}.
     *
     * @param contentValues
     *            New content values.
     * @return Content values without any null key values;
     */
    public ContentValues createNoNullsContentValues(ContentValues contentValues) {
        // Copies the values and iterates the original while removing null entries from the copy,
        // so the set being iterated is never modified. Example: {title=null, email="a"} becomes
        // {email="a"}.
        ContentValues noNullsCV = new ContentValues(contentValues);
        for (Map.Entry<String, Object> column : contentValues.valueSet()) {
            if (column.getValue() == null) {
                noNullsCV.remove(column.getKey());
            }
        }
        return noNullsCV;
    }

    /**
     * Updates the profile images on the database
     *
     * @param contact contact whose image urls are stored
     */
    public void updateContactImages(@NonNull Contact contact) {
        // Unlike insertContacts, all four URLs are written even when null, so a null here clears
        // the stored URL; only an existing row matched by userId is changed.
        ContentValues contentValues = new ContentValues();

        contentValues.put("imageUrl", contact.getImageUrl());
        contentValues.put("imageUrl50", contact.getImageUrl50());
        contentValues.put("imageUrl150", contact.getImageUrl150());
        contentValues.put("imageUrl500", contact.getImageUrl500());

        database.update("contacts", contentValues, "userId=?", new String[]{contact.getUserId()});
    }

    public void updateAccountKeys(@NonNull List<UnwrappedAccountKey> accountKeys) {
        // Stores each unwrapped account key under its rotation id in one transaction;
        // insertPrivateKey empties this table whenever the private key changes.
        database.beginTransaction();
        try {
            for (UnwrappedAccountKey accountKey : accountKeys) {
                long rotationId = accountKey.getRotationId();
                String unwrappedKey = accountKey.getUnwrappedAccountKey();

                ContentValues cv = new ContentValues();
                cv.put("unwrapped_account_key", unwrappedKey);
                // The rotation id is stored as text, so getAccountKeys binds its ids as strings to
                // match.
                cv.put("rotationId", String.valueOf(rotationId));

                database.insertWithOnConflictReplace("unwrapped_account_keys", null, cv);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Timber.e(e, "Error updating account keys");
        }

        database.endTransaction();
    }

    @NonNull
    public List<UnwrappedAccountKey> getAccountKeys(@NonNull Collection<Long> rotationIds) {
        // Converts the rotation ids to strings for binding in one IN query; keys come back in
        // cursor order and ids with no stored key are simply absent.
        Function<Long, String> toStringFunction = String::valueOf;
        Collection<String> rotationIdStrings = Collections2.transform(rotationIds, toStringFunction);
        String sql = "SELECT * FROM %s WHERE %s IN (%s)";
        String query =
                String.format(sql, "unwrapped_account_keys", "rotationId", DatabaseUtils.makePlaceholders(rotationIdStrings.size()));

        List<UnwrappedAccountKey> unwrappedKeys = new ArrayList<>();

        Cursor cursor = rawQueryWithArgs(query, rotationIdStrings);

        try {
            while (cursor.moveToNext()) {
                UnwrappedAccountKey key = CursorConverter.readWrappedKeyFromDB(cursor);
                unwrappedKeys.add(key);
            }
        } catch (Exception e) {
            Timber.e(e, "Error while getting unwrapped account keys");
        } finally {
            CloseableUtils.closeQuietly(cursor);
        }

        return unwrappedKeys;
    }

    /**
     * Updates an existing stream with the given details, or inserts it when it is not stored yet.
     *
     * @param streamData
     *            Contacts and Streams to insert
     */
    public void insertRoomDetails(StreamData streamData, boolean replaceOnConflict) {
        // The existence check is a separate read before any transaction starts; it only decides
        // which of the two write paths runs.
        String threadId = streamData.stream.threadId;
        Cursor cursor = database.rawQuery("SELECT * FROM threads WHERE threadId = ? LIMIT 1",
                new String[]{threadId});
        boolean streamExist = false;
        try {
            streamExist = cursor.moveToFirst();
        } catch (Exception e) {
            Timber.e(e, "Error checking if stream exist");
        } finally {
            CloseableUtils.closeQuietly(cursor);
        }

        // For a stored thread only the metadata columns from updateThreadRow are changed, then
        // contacts and links are refreshed in one transaction. A new thread goes through
        // insertStreams, which always merges contacts without replace and ignores
        // replaceOnConflict.
        if (streamExist) {
            database.beginTransaction();
            try {
                updateThreadRow(streamData.stream);

                // Replace our own entry with the current user contact, keeping its owner flag
                List<Contact> contacts = streamData.getContacts();
                Contact currentUserContact = ContactUtils.getCurrentUserContact();

                // Only the first contact matching the current user is swapped, and the swap edits
                // both the list from streamData.getContacts() and the current user contact's owner
                // flag in place.
                for (int i = 0; i < contacts.size(); i++) {
                    Contact contact = contacts.get(i);
                    // A null current user contact throws here; the catch logs it and the
                    // transaction is not marked successful.
                    if (contact.getUserId().equals(currentUserContact.getUserId())) {
                        currentUserContact.setIsOwner(contact.isOwner());
                        contacts.set(i, currentUserContact);
                        break;
                    }
                }

                // Insert the contacts and stream contact links
                insertContacts(contacts.toArray(new Contact[contacts.size()]), replaceOnConflict);
                // insertStreamContactLink deletes and re-adds every link of the thread, so
                // participants absent from streamData lose their links.
                insertStreamContactLink(streamData.stream, contacts);

                database.setTransactionSuccessful();
            } catch (Exception e) {
                Timber.e(e, "Error insertRoomDetails");
            }
            database.endTransaction();
        } else {
            insertStreams(Collections.singletonList(streamData));
        }
    }

    public final void updateThreadRow(ConversationThread stream) {
        // Updates only thread metadata; lastMessageTime, unread count, read time, images,
        // userSignature and rotationId stay as stored, and nothing is inserted when no row has
        // this threadId.
        ContentValues streamContentValues = new ContentValues();

        streamContentValues.put("title", stream.title);
        streamContentValues.put("isOwner", stream.isOwner);
        streamContentValues.put("memberCount", stream.memberCount);
        streamContentValues.put("publicRoom", stream.publicRoom);
        streamContentValues.put("discoverable", stream.discoverable);
        streamContentValues.put("crossPod", stream.crossPod);
        streamContentValues.put("memberAddUserEnabled", stream.memberAddUserEnabled);
        streamContentValues.put("readOnly", stream.readOnly);
        streamContentValues.put("active", stream.active);
        streamContentValues.put("multiLateralRoom", stream.multiLateralRoom);
        streamContentValues.put("disableCopy", stream.copyDisabled);
        streamContentValues.put("roomDescription", stream.roomDescription);
        // A null muted leaves the stored mute setting unchanged.
        if (stream.muted != null) {
            streamContentValues.put("muted", stream.muted);
        }
        database.update("threads", streamContentValues, "threadId = ?", new String[]{stream.threadId});
    }

    public void updateMessageStateByCMID(@NonNull String cmid, @NonNull Message.State state, long stateDate) {
        // Matches on the client message id column, which is set before the server message id is
        // known.
        updateMessageStateColumn("cmid", cmid, state, stateDate);
    }

    @NonNull
    public List<String> getObjectHashOfMessagesInAcceptedState() {
        // State is stored as the enum ordinal, so the query binds Accepted.ordinal() as a string;
        // rows with a null objectHash are excluded.
        final String getMessageObjHashByStateQuery = "SELECT %s FROM %s WHERE %s = ? AND %s IS NOT NULL";
        final String sql = String.format(getMessageObjHashByStateQuery, "objectHash", messageTables.messageTable,
                "state", "objectHash");

        final List<String> messageObjectHashes = new ArrayList<>();

        final Cursor cursor = database.rawQuery(sql, new String[]{Integer.toString(Message.State.Accepted.ordinal())});
        try {
            if (cursor.moveToFirst()) {
                do {
                    final String objectHash = cursor.getString(cursor.getColumnIndexOrThrow("objectHash"));
                    messageObjectHashes.add(objectHash);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Timber.e(e, "Error getting object hashes for messages");
        } finally {
            CloseableUtils.closeQuietly(cursor);
        }

        return messageObjectHashes;
    }

    @Nullable
    public final Attachment getAttachmentByFileAndMessage(@NonNull String fileId, @NonNull String messageId, @NonNull TableSet tableSet) {
        Cursor cursor = null;
        try {
            // Matches both fileId and messageId and returns the first row; upsertAttachments uses
            // this to find the row it replaces.
            final String query = "SELECT * FROM " + tableSet.filesTable + " WHERE "
                    + "fileId" + "= ? AND " + "messageId" + "=?";
            cursor = database.rawQuery(query, new String[]{fileId, messageId});

            if (cursor != null && cursor.moveToFirst()) {
                return CursorConverter.readAttachmentFromDB(cursor);
            }
        } catch (Exception e) {
            Timber.e(e, "Failed to get attachment");
        } finally {
            CloseableUtils.closeQuietly(cursor);
        }
        return null;
    }

    @Nullable
    public Attachment getAttachment(@NonNull String objectId, boolean isAirSyncMsg) {
        // isAirSyncMsg picks the channel tables; otherwise the direct-message tables are read.
        return getAttachmentByObjectId(objectId, isAirSyncMsg ? channelTables : messageTables);
    }

    @NonNull
    public Observable<Attachment> getAttachmentAsync(@NonNull String objectId, boolean isAirSyncMsg) {
        // Observable form of getAttachment.
        return RxUtils.makeObservable(() -> getAttachment(objectId, isAirSyncMsg));
    }

    @Nullable
    public final Attachment getAttachmentByObjectId(@NonNull String objectId, @NonNull TableSet tableSet) {
        Cursor cursor = null;
        Attachment attachment = null;

        // Matches the objectID column and returns the first row, or null when none matches or the
        // read fails.
        String query = "SELECT * FROM " + tableSet.filesTable + " WHERE " + "objectID" + " = ?";

        try {
            cursor = database.rawQuery(query, new String[]{objectId});
            if (cursor.moveToFirst()) {
                attachment = CursorConverter.readAttachmentFromDB(cursor);
            }
        } catch (Exception e) {
            Timber.e(e, "Failed to get attachment");
        } finally {
            CloseableUtils.closeQuietly(cursor);
        }
        return attachment;
    }

    public void insertAttachmentStatus(@NonNull String fileId, boolean isUploadComplete) {
        // Records whether a file's upload finished, one row per fileId; getAttachmentsStatus reads
        // the flag back as an int equal to 1.
        database.beginTransaction();
        try {
            final ContentValues values = new ContentValues();
            values.put("fileId", fileId);
            values.put("is_upload_complete", isUploadComplete);

            database.insertWithOnConflictReplace("attachment_upload_status", null, values);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Timber.e(e, "Failed to insert attachment status");
        }
        database.endTransaction();
    }

    public void clearAttachmentStatus(@NonNull List<String> fileIds) {
        database.beginTransaction();
        try {
            // Deletes the status rows of all given file ids with a single IN clause in one
            // transaction.
            final String whereClause = String.format("%s IN (%s)",
                    "fileId", DatabaseUtils.makePlaceholders(fileIds.size()));

            final String[] args = CollectionUtils.toArray(fileIds);

            database.delete("attachment_upload_status", whereClause, args);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Timber.e(e, "Failed to clear attachment status");
        }
        database.endTransaction();
    }

    @NonNull
    public Map<String, Boolean> getAttachmentsStatus(@NonNull List<String> fileIds) {
        Cursor cursor = null;
        final Map<String, Boolean> statuses = new HashMap<>();

        try {
            // File ids with no status row are absent from the returned map rather than mapped to
            // false.
            final String selection = String.format("%s IN (%s)",
                    "fileId", DatabaseUtils.makePlaceholders(fileIds.size()));
            final String[] selectionArgs = CollectionUtils.toArray(fileIds);
            final String[] columns = new String[]{
                    "fileId",
                    "is_upload_complete"};

            cursor = database.query("attachment_upload_status", columns, selection, selectionArgs, null, null, null);

            if (cursor.moveToFirst()) {
                do {
                    // Columns 0 and 1 follow the order of the columns array: fileId, then
                    // is_upload_complete.
                    final String fileId = cursor.getString(0);
                    final boolean uploadComplete = cursor.getInt(1) == 1;
                    statuses.put(fileId, uploadComplete);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Timber.e(e, "Failed to get attachment status");
        } finally {
            CloseableUtils.closeQuietly(cursor);
        }
        return statuses;
    }

    public void markMessagesAsRead(@NonNull List<String> messageIds) {
        try {
            // Marks every listed message read with one IN update in the direct-message table only,
            // without a transaction; a failure is logged.
            final String whereClause = String.format("%s IN (%s)", "messageId", DatabaseUtils.makePlaceholders(messageIds.size()));

            final ContentValues contentValues = new ContentValues();
            contentValues.put("isRead", 1);

            String[] whereArgs = CollectionUtils.toArray(messageIds);

            database.update(messageTables.messageTable, contentValues, whereClause, whereArgs);
        } catch (Exception e) {
            Timber.e(e, "Failed to insert read receipt");
        }
    }

    public void incrementNotificationsCount(String streamId, String localUserId, String sender) {
        // Counts are kept per stream, local user and sender inside NotificationsCountTable.
        NotificationsCountTable.incrementCount(database, streamId, localUserId, sender);
    }

    public void clearNotificationsCounts() {
        Timber.d("clearNotificationsCounts start");
        // Delegates to NotificationsCountTable; the debug logs bracket the call.
        NotificationsCountTable.clearCounts(database);
        Timber.d("clearNotificationsCounts done");
    }

    @NonNull
    public Completable clearNotificationsCountsAsync() {
        return RxUtils.makeCompletable(this::clearNotificationsCounts);
    }

    public Map<String, Integer> getNotificationsCount(String streamId) {
        // Returns the counts NotificationsCountTable keeps for the stream, keyed by string.
        return NotificationsCountTable.getNotificationsCount(database, streamId);
    }

    public boolean checkIfTableExist(@NonNull String tableName) {
        // Looks the name up in sqlite_master; returns false both when the table is missing, which
        // is logged at error level, and when the query fails.
        final String checkQuery = "SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?";
        final Cursor cursor = database.rawQuery(checkQuery, new String[]{tableName});
        try {
            if (!cursor.moveToFirst()) {
                Timber.e("%s not found", tableName);
                return false;
            }
        } catch (Exception e) {
            Timber.e(e, "Error checking table doesn't existence : %s", tableName);
            return false;
        } finally {
            CloseableUtils.closeQuietly(cursor);
        }
        return true;
    }

    public void dropAllTables() {
        // Collects every table name and closes that cursor before any DROP runs, so sqlite_master
        // is not being read while tables are removed.
        List<String> tableNames = new ArrayList<>();
        Cursor cursor = database.rawQuery("SELECT tbl_name FROM sqlite_master WHERE type = ? ", new String[]{"table"});
        try {
            if (cursor.moveToFirst()) {
                do {
                    tableNames.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Timber.e(e, "Error get all table names");
        } finally {
            CloseableUtils.closeQuietly(cursor);
        }
        // All drops share one transaction; table names are spliced into the SQL text, and IF
        // EXISTS keeps a name that is already gone from failing.
        database.beginTransaction();
        try {
            for (String tableName : tableNames) {
                database.execSQL("DROP TABLE IF EXISTS " + tableName);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Timber.e(e, "Error drop table");
        }
        database.endTransaction();
    }

    public void insertMessageStates(@Nullable List<MessageState> messageStates) {
        // Transaction wrapper around insertMessageStatesInternal, which has none of its own so
        // insertOrUpdateMessage can call it inside its caller's transaction.
        database.beginTransaction();
        try {
            insertMessageStatesInternal(messageStates);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Timber.e(e, "failed to insert message states");
        }
        database.endTransaction();
    }

    public void insertMessageStatesInternal(@Nullable List<MessageState> messageStates) {
        // A null or empty list writes nothing.
        if (messageStates == null || messageStates.isEmpty()) {
            return;
        }

        for (MessageState messageState : messageStates) {
            ContentValues contentValues = new ContentValues();

            contentValues.put("objectID", messageState.getObjectId());
            contentValues.put("stream", messageState.getStream());
            contentValues.put("message", messageState.getMessage());
            // The status is stored as the StatusByUser ordinal; readMessageState maps it back
            // through values().
            contentValues.put("status", messageState.getStatus().ordinal());
            contentValues.put("user", messageState.getUser());
            contentValues.put("prettyName", messageState.getPrettyName());
            contentValues.put("timestamp", messageState.getTimestamp());

            database.insertWithOnConflictReplace("message_states", null, contentValues);
        }
    }

    @NonNull
    public List<MessageState> getMessageStates(@NonNull String messageId) {
        // Returns every state row of the message; each row also loads its contact, so the cost is
        // one extra query per row.
        final String query = "SELECT * FROM %s where %s = ?";
        final String sql = String.format(query, "message_states", "message");

        final List<MessageState> messageStates = new ArrayList<>();

        final Cursor cursor = database.rawQuery(sql, new String[]{messageId});

        try {
            if (cursor.moveToFirst()) {
                do {
                    final MessageState messageState = readMessageState(cursor);
                    messageStates.add(messageState);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Timber.e(e, "Error getting message states");
        } finally {
            CloseableUtils.closeQuietly(cursor);
        }

        return messageStates;
    }

    @NonNull
    public final MessageState readMessageState(@NonNull Cursor cursor) {
        // objectID is not read back, so the returned MessageState lacks it.
        String stream = cursor.getString(cursor.getColumnIndex("stream"));
        String message = cursor.getString(cursor.getColumnIndex("message"));
        int statusOrdinal = cursor.getInt(cursor.getColumnIndex("status"));
        String user = cursor.getString(cursor.getColumnIndex("user"));
        String prettyName = cursor.getString(cursor.getColumnIndex("prettyName"));
        Long timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));

        // Maps the stored ordinal back to StatusByUser; an ordinal out of range throws, which
        // getMessageStates catches and logs.
        MessageState.StatusByUser status = MessageState.StatusByUser.values()[statusOrdinal];

        MessageState messageState = new MessageState(status, user, stream, message, prettyName, timestamp);
        // One getContact query per state row; the contact is null when the user is not stored.
        Contact contact = getContact(user);
        messageState.setContact(contact);

        return messageState;
    }

    @NonNull
    public final ContactSettings readContactSettings(@NonNull Cursor cursor) {
        // Builds settings from the row, then runs separate lookups for the following channel, the
        // mentions channel and the user's contact, so one settings read costs several queries.
        ContactSettings settings = new ContactSettings();
        settings.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
        settings.setMyCurrentThreadId(cursor.getString(cursor.getColumnIndex("myCurrentThreadId")));
        settings.setPodId(cursor.getInt(cursor.getColumnIndex("podId")));
        settings.setFollowingChannel(getChannelForId(cursor.getString(cursor.getColumnIndex("followingChannelId"))));
        settings.setMentionsChannel(getChannelForId(cursor.getString(cursor.getColumnIndex("mentionsChannelId"))));
        settings.setContact(getContact(settings.getUserId()));
        return settings;
    }

    @Nullable
    public ContactSettings getSettings() {
        // Returns the first settings row only; updateSettings deletes rows of every other user, so
        // normally only one exists.
        String query = String.format("SELECT * FROM %s LIMIT 1", "settings");
        ContactSettings settings = null;
        Cursor cursor = database.rawQuery(query, null);
        try {
            if (cursor.moveToFirst()) {
                settings = readContactSettings(cursor);
            }
        } catch (Exception e) {
            Timber.e(e, "Error while trying to readProfile data");
        } finally {
            CloseableUtils.closeQuietly(cursor);
        }
        return settings;
    }

    @NonNull
    public Observable<ContactSettings> getSettingsAsync() {
        return RxUtils.makeObservable(() -> getSettings());
    }

    public void updateSettings(@NonNull ContactSettings settings) {
        database.beginTransaction();
        try {
            // Deletes settings rows of any other user first, so the table holds only this user's
            // row after the write.
            database.delete("settings", "userId != ?", new String[]{settings.getUserId()});
            ContentValues values = new ContentValues();
            values.put("userId", settings.getUserId());
            values.put("myCurrentThreadId", settings.getMyCurrentThreadId());
            // podId is stored as its string form.
            values.put("podId", String.valueOf(settings.getPodId()));
            // A channel is written both as an id on the settings row and as full channel rows
            // through insertChannelRows, which readContactSettings later reads back with
            // getChannelForId.
            if (settings.getFollowingChannel() != null) {
                values.put("followingChannelId", settings.getFollowingChannel().getChannelId());
                insertChannelRows(settings.getFollowingChannel());
            }
            if (settings.getMentionsChannel() != null) {
                values.put("mentionsChannelId", settings.getMentionsChannel().getChannelId());
                insertChannelRows(settings.getMentionsChannel());
            }
            database.insertWithOnConflictReplace("settings", null, values);
            // The user's contact is written with replace inside the same transaction; a null
            // contact is skipped by insertContact.
            insertContact(settings.getContact(), true);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Timber.e(e, "Error updating settings");
        }
        database.endTransaction();
    }

    @Nullable
    public String getUserId() {
        // Lazily filled from the settings row and kept until closeDB; while no settings row
        // exists, each call reads the table again and returns null.
        if (userId == null) {
            ContactSettings settings = getSettings();
            if (settings != null) {
                userId = settings.getUserIdAsString();
            }
        }
        return userId;
    }

    @NonNull
    public Observable<String> getUserIdAsync() {
        // Observable form of getUserId.
        return RxUtils.makeObservable(() -> getUserId());
    }

    @Nullable
    public String getPreference(@NonNull String key) {
        // Returns the value column of the matching row, or null when no row matches or the read
        // fails.
        Cursor cursor = database.rawQuery("SELECT value FROM preferences WHERE key = ?", new String[]{key});
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            return cursor.getString(0);
        } catch (Exception e) {
            Timber.e(e, "Error while reading preference by key %s", key);
            return null;
        } finally {
            CloseableUtils.closeQuietly(cursor);
        }
    }

    @NonNull
    public Observable<String> getPreferenceAsync(@NonNull String key) {
        return RxUtils.makeObservable(() -> getPreference(key));
    }

    public void setPreference(@Nullable String key, @Nullable String value) {
        // An empty key or null value writes nothing, so this method cannot clear a stored
        // preference.
        if (!StringUtils.isEmpty(key) && value != null) {
            ContentValues values = new ContentValues();
            values.put("key", key);
            values.put("value", value);
            database.insertWithOnConflictReplace("preferences", null, values);
        }
    }

    @NonNull
    public Completable setPreferenceAsync(@NonNull String key, @NonNull String value) {
        // Completable form of setPreference.
        return RxUtils.makeCompletable(() -> setPreference(key, value));
    }

    public final void clearLocalUriForTable(String tableName) {
        // Sets localUri to NULL in every row of the table; the table name is spliced into the SQL
        // text.
        String updateLocalUri = String.format("UPDATE %s SET %s = NULL", tableName, "localUri");
        database.execSQL(updateLocalUri);
    }

    public void clearLocalUris() {
        // Both files tables are cleared, so neither message kind keeps a stored local file path.
        clearLocalUriForTable("files");
        clearLocalUriForTable("channel_files");
    }

    public void removeFollowedContact(@NonNull String followedUserId, @NonNull String userId) {
        // The where clause names userId first, so the args array puts userId before followedUserId
        // to match.
        String query = "userId" + " = ? AND " + "followingId" + " = ?";
        database.delete("following", query, new String[]{userId, followedUserId});
    }

    public void closeDB() {
        // Closes the database, logs the current stack trace to RemoteLogging, and clears the
        // cached user id so the next getUserId reads from whatever database is set next.
        database.close();
        RemoteLogging.log("Database has been closed: " + ExceptionUtils.getStackTrace(new Throwable()));
        userId = null;
    }

    public boolean isDBOpen() {
        return database.isOpen();
    }

    public void setDatabase(@NonNull ISQLiteDatabase sqliteDatabase) {
        // Hands the holder the ISQLiteDatabase that every later call in this class goes through.
        database.set(sqliteDatabase);
    }

    @NonNull
    public List<StreamData> getStreamsForMessages(@NonNull List<Message> messages) {
        String query = String.format(Locale.ENGLISH, "SELECT * FROM %s WHERE %s IN (%s)",
                "threads", "threadId", DatabaseUtils.makePlaceholders(messages.size()));
        // Distinct thread ids are collected into a set, so each matching thread row is returned
        // once, wrapped in StreamData with no contacts.
        Set<String> threadIds = new HashSet<>();
        for (Message message : messages) {
            threadIds.add(message.threadId);
        }

        List<StreamData> streamDataList = new ArrayList<>();
        Cursor cursor = rawQueryWithArgs(query, threadIds);

        try {
            if (cursor.moveToFirst()) {
                do {
                    ConversationThread stream = CursorConverter.readStreamFromDB(cursor);
                    StreamData streamData = new StreamData(stream);
                    streamDataList.add(streamData);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Timber.e(e, "Error while reading streams for message");
        } finally {
            CloseableUtils.closeQuietly(cursor);
        }

        return streamDataList;
    }

    @NonNull
    public Observable<List<StreamData>> getStreamsForMessagesAsync(@NonNull List<Message> messages) {
        // Observable form of getStreamsForMessages.
        return RxUtils.makeObservable(() -> getStreamsForMessages(messages));
    }

    @NonNull
    public final List<StreamData> queryStreamsWithLastMessages(@NonNull String query) {
        // Works in three stages: reads thread rows with their last message id, loads participants
        // of all threads with one join, and loads all last messages with one getMessagesByIds
        // call, then assembles StreamData in the query's row order.
        List<ConversationThread> streams = new ArrayList<>();
        List<String> threadIds = new ArrayList<>();
        List<String> lastMessageIds = new ArrayList<>();
        // The query runs with no bound arguments, so callers format any values into the SQL text,
        // as getStreams does with limit and offset.
        Cursor streamsCursor = database.rawQuery(query, null);

        try {
            if (streamsCursor.moveToFirst()) {
                do {
                    ConversationThread stream = CursorConverter.readStreamAndLastMessageFromDB(streamsCursor);
                    streams.add(stream);
                    threadIds.add(stream.threadId);
                    // Threads without a stored last message id are left out of the last-message
                    // batch and end with a null lastMessage.
                    if (StringUtils.isNotEmpty(stream.lastMessageId)) {
                        lastMessageIds.add(stream.lastMessageId);
                    }
                } while (streamsCursor.moveToNext());
            }
        } catch (Exception e) {
            Timber.e(e, "Error while reading streams");
        } finally {
            CloseableUtils.closeQuietly(streamsCursor);
        }

        Map<String, List<Contact>> contactsForThreads;
        if (CollectionUtils.isNotEmpty(threadIds)) {
            // Joins contacts to threads_contacts_link for all thread ids at once, and
            // readContactFromDBWithThreadId keeps each row's thread id so contacts can be grouped
            // per thread.
            String contactsQueryStr = "SELECT * FROM %s INNER JOIN %s ON %s.%s = %s.%s WHERE %s.%s IN" + " (%s)";
            String contactsQuery = String.format(contactsQueryStr, "contacts", "threads_contacts_link", "contacts",
                    "userId", "threads_contacts_link", "contactId", "threads_contacts_link",
                    "threadId", DatabaseUtils.makePlaceholders(threadIds.size()));
            contactsForThreads = new HashMap<>();
            Cursor contactCursor = rawQueryWithArgs(contactsQuery, threadIds);

            try {
                if (contactCursor.moveToFirst()) {
                    do {
                        Contact contact = CursorConverter.readContactFromDBWithThreadId(contactCursor);
                        List<Contact> streamContacts = contactsForThreads.get(contact.getThreadId());
                        if (streamContacts == null) {
                            streamContacts = new ArrayList<>();
                            contactsForThreads.put(contact.getThreadId(), streamContacts);
                        }
                        streamContacts.add(contact);
                    } while (contactCursor.moveToNext());
                }
            } catch (Exception e) {
                Timber.e(e, "Error while reading streams contacts");
            } finally {
                CloseableUtils.closeQuietly(contactCursor);
            }
        } else {
            contactsForThreads = new HashMap<>();
        }
        // Skips the message query entirely when no thread has a last message id.
        Map<String, Message> lastMessages = CollectionUtils.isNotEmpty(lastMessageIds) ? getMessagesByIds(lastMessageIds, messageTables) : new HashMap<>();

        List<StreamData> streamData = new ArrayList<>();
        for (ConversationThread stream : streams) {
            stream.lastMessage = lastMessages.get(stream.lastMessageId);
            StreamData sd = new StreamData(stream);
            List<Contact> streamContacts = contactsForThreads.get(stream.threadId);
            // Threads with no stored participant keep an empty contact list.
            if (CollectionUtils.isNotEmpty(streamContacts)) {
                sd.addContacts(streamContacts);
            }
            streamData.add(sd);
        }

        return streamData;
    }

    @NonNull
    public List<StreamData> getStreams(int offset, int limit) {
        // Orders by lastMessageTime, falling back to creationDate when lastMessageTime is 0,
        // newest first. Locale.ENGLISH keeps %d in ASCII digits. Example: offset 20, limit 20
        // returns the 21st to 40th threads.
        final String query = String.format(Locale.ENGLISH, "SELECT %s.*, %s.%s, %s.%s FROM %s LEFT JOIN %s ON %s.%s = %s.%s " +
                        "ORDER BY CASE WHEN %s = 0 THEN %s ELSE %s END DESC LIMIT %d OFFSET %d", "threads",
                "lastMessages",
                "ingestionDate",
                "lastMessages",
                "messageId",
                "threads", "lastMessages", "threads", "threadId", "lastMessages",
                "threadId",
                "lastMessageTime",
                "creationDate",
                "lastMessageTime",
                limit,
                offset);
        return queryStreamsWithLastMessages(query);
    }

    @NonNull
    public Observable<List<StreamData>> getStreamsAsync(int offset, int limit) {
        // Observable form of getStreams.
        return RxUtils.makeObservable(() -> getStreams(offset, limit));
    }

    @NonNull
    public Observable<List<StreamData>> getSamePODStreamsAsync(int offset, int limit) {
        // Same query as getStreams plus threads.crossPod = 0, so only threads that are not
        // cross-pod are returned.
        return RxUtils.makeObservable(() -> queryStreamsWithLastMessages(String.format(Locale.ENGLISH,
                "SELECT %s.*, %s.%s, %s.%s FROM %s LEFT JOIN %s ON %s.%s = %s.%s WHERE %s.%s = 0 " +
                        "ORDER BY CASE WHEN %s = 0 THEN %s ELSE %s END DESC LIMIT %d OFFSET %d", "threads",
                "lastMessages",
                "ingestionDate",
                "lastMessages",
                "messageId",
                "threads", "lastMessages", "threads", "threadId", "lastMessages",
                "threadId",
                "threads", "crossPod",
                "lastMessageTime",
                "creationDate",
                "lastMessageTime",
                limit,
                offset)));
    }

    @Nullable
    public ConversationThread getStreamById(@NonNull String streamId) {
        // Returns the first matching thread; readConversationThread also loads its last message
        // with further queries.
        String query = String.format("SELECT * FROM %s WHERE %s = ?", "threads", "threadId");
        Cursor cursor = database.rawQuery(query, new String[]{streamId});

        ConversationThread stream = null;
        try {
            if (cursor.moveToFirst()) {
                stream = readConversationThread(cursor);
            }
        } catch (Exception e) {
            Timber.e(e, "Error reading data from threads by threadId");
        } finally {
            CloseableUtils.closeQuietly(cursor);
        }

        return stream;
    }

    @NonNull
    public Observable<ConversationThread> getStreamByIdAsync(@NonNull String streamId) {
        // Observable form of getStreamById.
        return RxUtils.makeObservable(() -> getStreamById(streamId));
    }

    @Nullable
    public ConversationThread getStreamByUserId(@NonNull String userId) {
        // Returns the first thread whose userId column matches; the query sets no order.
        Cursor data = database.rawQuery("SELECT * FROM threads WHERE userId = ?", new String[]{userId});

        ConversationThread stream = null;
        try {
            if (data.moveToFirst()) {
                stream = readConversationThread(data);
            }
        } catch (Exception e) {
            Timber.e(e, "Error reading contact by stream ID");
        } finally {
            CloseableUtils.closeQuietly(data);
        }

        return stream;
    }

    @Nullable
    public StreamData getStream(@NonNull String streamId) {
        // Returns null when the thread is not stored, before any contact query runs.
        ConversationThread stream = getStreamById(streamId);
        if (stream == null) {
            return null;
        }

        StreamData streamData = new StreamData(stream);
        // Participants include the current user, since true is passed for includeCurrentUser.
        List<Contact> streamContacts = getContactsOfStream(streamData.stream.threadId, true);
        streamData.addContacts(streamContacts);

        // For IM threads the thread takes the image URLs of the other participant; the loop does
        // not stop at the first match, so with several non-current-user contacts the last one read
        // wins.
        if (streamData.stream.type == ConversationThread.ThreadType.ConversationThreadIm) {
            for (Contact contact : streamContacts) {
                if (!contact.isCurrentUser()) {
                    streamData.stream.setImageUrl(contact.getImageUrl());
                    streamData.stream.setImageUrl50(contact.getImageUrl50());
                    streamData.stream.setImageUrl150(contact.getImageUrl150());
                    streamData.stream.setImageUrl500(contact.getImageUrl500());
                }
            }
        }

        return streamData;
    }

    @NonNull
    public Observable<StreamData> getStreamAsync(@NonNull String streamId) {
        // Observable form of getStream.
        return RxUtils.makeObservable(() -> getStream(streamId));
    }

    @NonNull
    public List<Message> getMessagesForChannel(@NonNull String channelId,
                                               @Nullable Long since,
                                               @Nullable Long until,
                                               int limit,
                                               boolean bypassMsgVersion) {
        // Joins the channel message table with channels_messages_link on channel and message id;
        // both date bounds are inclusive, and rows come back newest first up to limit.
        String baseQuery = "SELECT a.* FROM " + channelTables.getMessageTable() + " AS a INNER JOIN " + "channels_messages_link" + " AS b"
                + " ON b." + "channelId" + " = ? AND b." + "messageId" + " = a."
                + "messageId" + " AND a." + "ingestionDate" + " >= ? AND a." + "ingestionDate" + " <= ? ";

        String query;
        // bypassMsgVersion also drops messages whose version ordinal is 2.
        if (bypassMsgVersion) {
            query = baseQuery + "AND a." + "version" + " != 2 " + "ORDER BY a." + "ingestionDate" + " DESC LIMIT ?";
        } else {
            query = baseQuery + "ORDER BY a." + "ingestionDate" + " DESC LIMIT ?";
        }

        String minDate = (since != null) ? String.valueOf(since) : "0";
        String maxDate = (until != null) ? String.valueOf(until) : "0";

        List<Message> messages = new ArrayList<>();

        // The limit is bound as a string parameter like the other values.
        Cursor cursor = database.rawQuery(query, new String[]{channelId, minDate, maxDate, String.valueOf(limit)});
        try {
            while (cursor.moveToNext()) {
                Message message = readMessage(cursor, channelTables);
                messages.add(message);
            }
        } catch (Exception e) {
            Timber.e(e, "Failed to get messages for channel");
        } finally {
            CloseableUtils.closeQuietly(cursor);
        }

        return messages;
    }

    @NonNull
    public Observable<List<Message>> getMessagesForChannelAsync(@NonNull String channelId,
                                                       @Nullable Long since,
                                                       @Nullable Long until,
                                                       int limit,
                                                       boolean bypassMsgVersion) {
        return RxUtils.makeObservable(() -> getMessagesForChannel(channelId, since, until, limit, bypassMsgVersion));
    }

    @NonNull
    public List<String> getMessagesIdsForChannel(@NonNull String channelId,
                                                 @Nullable Long since,
                                                 @Nullable Long until) {
        // Uses the same join and inclusive date bounds as getMessagesForChannel but with no limit
        // and no version filter, and reads only the ids, newest first.
        String query = "SELECT a." + "messageId" + " FROM " + channelTables.getMessageTable() + " AS a INNER JOIN "
                + "channels_messages_link" + " AS b" + " ON b." + "messageId" + " = a." + "messageId"
                + " WHERE b." + "channelId" + " = ? AND a." + "ingestionDate" + " >= ? AND a."
                + "ingestionDate" + " <= ? " + "ORDER BY a." + "ingestionDate" + " DESC";

        String minDate = (since != null) ? String.valueOf(since) : "0";
        String maxDate = (until != null) ? String.valueOf(until) : "0";

        List<String> messageIds = new ArrayList<>();

        Cursor cursor = database.rawQuery(query, new String[]{channelId, minDate, maxDate});
        try {
            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndex("messageId"));
                messageIds.add(id);
            }
        } catch (Exception e) {
            Timber.e(e, "Failed to get message ids for channel");
        } finally {
            CloseableUtils.closeQuietly(cursor);
        }

        return messageIds;
    }

    public void deleteMessagesFromChannel(@NonNull List<String> messageIds) {
        database.beginTransaction();

        try {

            // Deletes only from channel_messages; the channels_messages_link rows stay until
            // deleteMessagesLink removes them.
            final String clause = "messageId" + " IN (" + DatabaseUtils.makePlaceholders(messageIds.size()) + ")";

            database.delete(
                    "channel_messages",
                    clause,
                    messageIds.toArray(new String[messageIds.size()]));

            database.setTransactionSuccessful();
        } catch (Exception e) {
            Timber.e(e, "Failed to delete messages for channel");
        }

        database.endTransaction();
    }

    public void deleteMessageFromChannel(@NonNull String messageId) {
        // Deletes one channel message in its own transaction; its link rows remain.
        database.beginTransaction();
        try {
            database.delete(
                    "channel_messages",
                    "messageId" + " = ? ",
                    new String[]{messageId});

            database.setTransactionSuccessful();
        } catch (Exception e) {
            Timber.e(e, "Failed to delete message for channel");
        }

        database.endTransaction();
    }

    public int getUnreadCountForStreams() {
        // Counts threads with at least one unread message, not the total number of unread
        // messages.
        return countRows("threads", "unreadMessages" + " > 0", null);
    }

    @NonNull
    public Observable<Integer> getUnreadCountForStreamsAsync() {
        // Observable form of getUnreadCountForStreams.
        return RxUtils.makeObservable(() -> getUnreadCountForStreams());
    }

    @NonNull
    public List<Contact> getFollowing(@NonNull String userId) {
        // Joins contacts with the user's following rows; GROUP BY collapses duplicate link rows so
        // each followed contact appears once.
        String sql = "SELECT contacts.* FROM contacts INNER JOIN following ON following.userId= ? AND contacts.userId=following.followingId GROUP BY contacts.userId";
        Cursor cursor = database.rawQuery(sql, new String[]{userId});
        List<Contact> followingContacts = new ArrayList<>();

        try {
            if (cursor.moveToFirst()) {
                do {
                    Contact contact = CursorConverter.readContactFromDB(cursor);
                    followingContacts.add(contact);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Timber.e(e, "Error reading followers");
        } finally {
            CloseableUtils.closeQuietly(cursor);
        }

        return followingContacts;
    }

    @NonNull
    public Observable<List<Contact>> getFollowingAsync(@NonNull String userId) {
        return RxUtils.makeObservable(() -> getFollowing(userId));
    }

    @NonNull
    public List<Contact> getFollowers(@NonNull String userId) {
        // Same join as getFollowing but on followers, returning contacts who follow the user, each
        // once.
        String sql = "SELECT contacts.* FROM contacts INNER JOIN followers ON followers.userId= ? AND contacts.userId=followers.followerId GROUP BY contacts.userId";
        Cursor cursor = database.rawQuery(sql, new String[]{userId});
        List<Contact> followerContacts = new ArrayList<>();

        try {
            if (cursor.moveToFirst()) {
                do {
                    Contact contact = CursorConverter.readContactFromDB(cursor);
                    followerContacts.add(contact);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Timber.e(e, "Error reading followers");
        } finally {
            CloseableUtils.closeQuietly(cursor);
        }

        return followerContacts;
    }

    @NonNull
    public Observable<List<Contact>> getFollowersAsync(@NonNull String userId) {
        return RxUtils.makeObservable(() -> getFollowers(userId));
    }

    @NonNull
    public List<Contact> getContactsOfStream(@NonNull String threadId, boolean includeCurrentUser) {
        String[] args;
        // Joins contacts with the thread's link rows; readContactFromDBWithThreadId keeps the
        // thread id on each contact.
        String query = String.format("SELECT * FROM %s INNER JOIN %s ON %s.%s = %s.%s WHERE %s.%s = ?", "contacts",
                "threads_contacts_link", "contacts", "userId", "threads_contacts_link",
                "contactId", "threads_contacts_link", "threadId");

        if (includeCurrentUser) {
            query += "";
            args = new String[]{threadId};
        } else {
            // Excluding the current user binds getUserId(), which may read the settings table on
            // first use.
            query += String.format(" AND %s.%s != ?", "contacts", "userId");
            args = new String[]{threadId, getUserId()};
        }

        List<Contact> participants = new ArrayList<>();
        Cursor data = database.rawQuery(query, args);
        try {
            if (data.moveToFirst()) {
                do {
                    Contact contact = CursorConverter.readContactFromDBWithThreadId(data);
                    participants.add(contact);
                } while (data.moveToNext());
            }
        } catch (Exception e) {
            Timber.e(e, "Error while reading contact list of stream");
        } finally {
            CloseableUtils.closeQuietly(data);
        }
        return participants;
    }

    @NonNull
    public Map<String, String> getProfanitiesList() {
        StringBuilder sb = new StringBuilder();
        // Selects expression and mode, read below by position as columns 0 and 1.
        sb.append("SELECT ")
                .append("expression").append(", ")
                .append("mode").append(" ")
                .append("FROM ").append("profanity_filter");
        Map<String, String> profanities = new HashMap<>();
        Cursor data = database.rawQuery(sb.toString(), null);

        try {
            while (data.moveToNext()) {
                String expression = data.getString(0);
                String mode = data.getString(1);
                // Keyed by expression, so a repeated expression keeps the mode of the last row
                // read.
                profanities.put(expression, mode);
            }
        } catch (Exception e) {
            Timber.e(e, "Error reading profanities list");
        } finally {
            CloseableUtils.closeQuietly(data);
        }
        return profanities;

    }

    public void setProfanitiesList(Map<String, String> profanityFilterData) {
        // Remove all old values from table.
        database.delete("profanity_filter", "", null);
        // Writes one plain insert per map entry inside one transaction.
        database.beginTransaction();
        try {
            Set<Map.Entry<String, String>> entries = profanityFilterData.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("expression", entry.getKey());
                contentValues.put("mode", entry.getValue());
                database.insert("profanity_filter", null, contentValues);
            }

            database.setTransactionSuccessful();
        } catch (Exception e) {
            Timber.e(e, "Error updating profanity list");
        }
        database.endTransaction();
    }

    public void deleteStream(@NonNull String threadId) {
        // Deletes only the threads row; its links, lastMessages row and messages stay stored.
        database.beginTransaction();

        try {
            final String where = "threadId" + "=?";

            database.delete("threads", where, new String[]{threadId});
            database.setTransactionSuccessful();

        } catch (Exception e) {
            Timber.e(e, "Failed to delete stream");
        }

        database.endTransaction();
    }

    @NonNull
    public Completable deleteStreamAsync(@NonNull String threadId) {
        // Completable form of deleteStream.
        return RxUtils.makeCompletable(() -> deleteStream(threadId));
    }

    @NonNull
    public List<AttachmentDetail> getAttachmentDetails(@NonNull String threadId) {
        // LEFT JOIN keeps attachments whose creator has no stored contact; only the direct-message
        // files table is read, newest date first.
        String sql = String.format("SELECT * FROM %s LEFT JOIN %s ON %s = %s.%s WHERE %s = ? ORDER BY %s DESC", messageTables.filesTable,
                "contacts", "creatorId", "contacts", "userId", "stream",
                "date");

        Cursor cursor = rawQueryWithArgs(sql, Lists.newArrayList(threadId));
        List<AttachmentDetail> attachments = new ArrayList<>();

        try {
            if (cursor.moveToFirst()) {
                do {
                    attachments.add(CursorConverter.readAttachmentDetailFromDB(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Timber.e(e, "Error reading files internal");
        } finally {
            CloseableUtils.closeQuietly(cursor);
        }

        return attachments;
    }

    @NonNull
    public Observable<List<AttachmentDetail>> getAttachmentDetailsAsync(@NonNull String threadId) {
        // Observable form of getAttachmentDetails.
        return RxUtils.makeObservable(() -> getAttachmentDetails(threadId));
    }

    @NonNull
    public List<Attachment> getAttachments(@NonNull String streamId, @Nullable String messageId) {
        // Reads the direct-message files table; see getAttachmentsByStream for the messageId
        // cases.
        return getAttachmentsByStream(streamId, messageId, messageTables);
    }

    public void removeAttachment(String objectId) {
        // Deletes the files row for objectId in its own transaction.
        database.beginTransaction();
        try {
            deleteByObjectId(objectId, messageTables);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Timber.e(e, "Failed to remove attachment");
        }
        database.endTransaction();
    }

    @NonNull
    public Completable removeAttachmentsForMessageAsync(@NonNull String messageId) {
        // Completable form of removeAttachmentsForMessage.
        return RxUtils.makeCompletable(() -> removeAttachmentsForMessage(messageId));
    }

    public void removeAttachmentsForMessage(@NonNull String messageId) {
        // delete attachments
        AttachmentsTable.deleteAttachments(database, messageId);

        // rewrite the custom entities without the attachments
        final Message message = getMessage(messageId);

        // When the message is not stored, only the attachment rows are removed and its body and
        // custom entities are left alone.
        if (message == null) {
            return;
        }

        // With a quote whose text is empty, or with no Quote object at all, the body is rewritten
        // to the original body through MessageUtil.toOriginalBody.
        if (MessageUtil.hasQuote(message.customEntities)) {
            Quote quote = MessageUtil.getQuote(message);
            if (StringUtils.isEmpty(quote != null ? quote.getText() : null)) {
                String msgBody = MessageUtil.toOriginalBody(message, quote);
                String cmid = message.cmid;
                String body = com.torrotra.android.utils.StringUtils.nullToEmpty(msgBody);
                database.beginTransaction();
                try {
                    ContentValues cv = new ContentValues();
                    cv.put("body", body);
                    // Matches the message by cmid in the direct-message table and stores an empty
                    // string when the rebuilt body is null.
                    int rows = database.update("messages", cv, "cmid=?", new String[]{cmid});
                    Timber.d("updateMessageBodyByCMID: cmid: " + cmid + ", rows: " + rows);
                    database.setTransactionSuccessful();
                } catch (Exception e) {
                    Timber.e(e, "Failed to update message body");
                }
                database.endTransaction();
            }
        }

        // Custom entities are rebuilt without attachments and stored back as JSON.
        message.customEntities = MessageUtil.toUnencryptedCustomEntitiesWithoutAttachments(message);
        String customEntitiesJson = JsonConverter.convertMapToJson(message.customEntities);
        String messageIdFromDb = message.messageId;

        // An empty JSON string skips the update, so the stored custom entities keep their previous
        // content.
        if (StringUtils.isNotEmpty(customEntitiesJson)) {
            final ContentValues cv = new ContentValues();
            cv.put("json", customEntitiesJson);

            final String whereClause = "messageId" + " = ?";
            final String[] whereArgs = new String[]{messageIdFromDb};

            database.update("customEntities", cv, whereClause, whereArgs);
        }
    }

    @NonNull
    public final Map<String, List<Attachment>> getAttachmentsByMessageIds(@NonNull List<String> messageIds, @NonNull String table) {
        // The table name comes from the caller, so this serves both files tables; ids are bound
        // through one IN clause.
        final String query = String.format("SELECT * FROM %s WHERE %s IN (%s)", table, "messageId", DatabaseUtils.makePlaceholders(messageIds.size()));
        final List<String> args = Lists.newArrayList(messageIds);

        Map<String, List<Attachment>> attachmentsByMessageId = new HashMap<>();
        Cursor cursor = rawQueryWithArgs(query, args);
        try {
            if (cursor.moveToFirst()) {
                do {
                    Attachment attachment = CursorConverter.readAttachmentFromDB(cursor);
                    // Groups attachments by message id; messages without attachments are absent
                    // from the map, and callers turn that into an empty list with nullToEmpty.
                    List<Attachment> attachments = attachmentsByMessageId.get(attachment.messageId);

                    if (attachments == null) {
                        attachments = new ArrayList<>();
                        attachmentsByMessageId.put(attachment.messageId, attachments);
                    }

                    attachments.add(attachment);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Timber.e(e, "Error while reading entities");
        } finally {
            CloseableUtils.closeQuietly(cursor);
        }
        return attachmentsByMessageId;
    }

    @NonNull
    public final Map<String, List<Entity>> getEntitiesByMessageIds(@NonNull List<String> messageIds, @NonNull String table) {
        // Same grouping as getAttachmentsByMessageIds, over the entities table the caller names.
        final String query = String.format("SELECT * FROM %s WHERE %s IN (%s)", table, "messageId", DatabaseUtils.makePlaceholders(messageIds.size()));
        final List<String> args = Lists.newArrayList(messageIds);

        Map<String, List<Entity>> entitiesByMessageId = new HashMap<>();
        Cursor cursor = rawQueryWithArgs(query, args);
        try {
            if (cursor.moveToFirst()) {
                do {
                    Entity entity = CursorConverter.readEntityFromDB(cursor);
                    List<Entity> entities = entitiesByMessageId.get(entity.messageId);

                    if (entities == null) {
                        entities = new ArrayList<>();
                        entitiesByMessageId.put(entity.messageId, entities);
                    }

                    entities.add(entity);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Timber.e(e, "Error while reading entities");
        } finally {
            CloseableUtils.closeQuietly(cursor);
        }
        return entitiesByMessageId;
    }

    @NonNull
    public final Map<String, String> getCustomEntitiesByMessageIds(@NonNull List<String> messageIds) {
        // Reads the custom entity JSON per message from the shared customEntities table; each
        // message maps to one string, and a repeated message id keeps the last row read.
        final String query = String.format("SELECT %s, %s FROM %s WHERE %s IN (%s)",
                "messageId", "json",
                "customEntities", "messageId",
                DatabaseUtils.makePlaceholders(messageIds.size()));

        final List<String> args = Lists.newArrayList(messageIds);

        Map<String, String> entitiesStringByMessageId = new HashMap<>();
        Cursor cursor = rawQueryWithArgs(query, args);
        try {
            if (cursor.moveToFirst()) {
                do {
                    String messageId = cursor.getString(cursor.getColumnIndex("messageId"));
                    String customEntitiesJson = cursor.getString(cursor.getColumnIndex("json"));
                    entitiesStringByMessageId.put(messageId, customEntitiesJson);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Timber.e(e, "Error reading custom entities string");
        } finally {
            CloseableUtils.closeQuietly(cursor);
        }
        return entitiesStringByMessageId;
    }

    @NonNull
    public final Map<String, List<RichMessageData>> getRichMessageDataByMessageIds(@NonNull List<String> messageIds) {
        // Reads rich data rows from the shared rich_message_data table and groups them by message
        // id.
        final String query = String.format("SELECT * FROM %s WHERE %s IN (%s)", "rich_message_data", "messageId",
                DatabaseUtils.makePlaceholders(messageIds.size()));

        final List<String> args = Lists.newArrayList(messageIds);

        Map<String, List<RichMessageData>> richMessageDataByMessageId = new HashMap<>();
        Cursor cursor = rawQueryWithArgs(query, args);
        try {
            if (cursor.moveToFirst()) {
                do {
                    RichMessageData richMessageData = CursorConverter.readRichMessageData(cursor);
                    List<RichMessageData> richMessageDataList = richMessageDataByMessageId.get(richMessageData.messageId);

                    if (richMessageDataList == null) {
                        richMessageDataList = new ArrayList<>();
                        richMessageDataByMessageId.put(richMessageData.messageId, richMessageDataList);
                    }

                    richMessageDataList.add(richMessageData);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Timber.e(e, "Error while reading rich message data");
        } finally {
            CloseableUtils.closeQuietly(cursor);
        }

        return richMessageDataByMessageId;
    }

    @NonNull
    public final ConversationThread readConversationThread(@NonNull Cursor cursor) {
        // Booleans are stored as ints and read as true only when equal to 1; type is an ordinal
        // mapped through ThreadType.values().
        final ConversationThread stream = new ConversationThread();

        stream.threadId = cursor.getString(cursor.getColumnIndex("threadId"));
        stream.title = cursor.getString(cursor.getColumnIndex("title"));
        stream.userJoinDate = cursor.getLong(cursor.getColumnIndex("userJoinDate"));
        stream.clientLastReadTime = cursor.getLong(cursor.getColumnIndex("clientLastReadTime"));
        stream.unreadMessages = cursor.getInt(cursor.getColumnIndex("unreadMessages"));
        stream.setImageUrl(cursor.getString(cursor.getColumnIndex("imageUrl")));
        stream.setImageUrl50(cursor.getString(cursor.getColumnIndex("imageUrl50")));
        stream.setImageUrl150(cursor.getString(cursor.getColumnIndex("imageUrl150")));
        stream.setImageUrl500(cursor.getString(cursor.getColumnIndex("imageUrl500")));
        stream.email = cursor.getString(cursor.getColumnIndex("email"));
        stream.type = ConversationThread.ThreadType.values()[cursor.getInt(cursor.getColumnIndex("type"))];
        stream.lastMessageTyped = cursor.getString(cursor.getColumnIndex("lastMessageTyped"));
        stream.isOwner = cursor.getInt(cursor.getColumnIndex("isOwner")) == 1;
        stream.created = cursor.getString(cursor.getColumnIndex("created"));
        stream.userId = cursor.getString(cursor.getColumnIndex("userId"));
        stream.publicRoom = cursor.getInt(cursor.getColumnIndex("publicRoom")) == 1;
        stream.discoverable = cursor.getInt(cursor.getColumnIndex("discoverable")) == 1;
        stream.crossPod = cursor.getInt(cursor.getColumnIndex("crossPod")) == 1;
        stream.memberAddUserEnabled = cursor.getInt(cursor.getColumnIndex("memberAddUserEnabled")) == 1;
        stream.multiLateralRoom = cursor.getInt(cursor.getColumnIndex("multiLateralRoom")) == 1;
        stream.readOnly = cursor.getInt(cursor.getColumnIndex("readOnly")) == 1;
        stream.active = cursor.getInt(cursor.getColumnIndex("active")) == 1;
        stream.copyDisabled = cursor.getInt(cursor.getColumnIndex("disableCopy")) == 1;
        stream.roomDescription = cursor.getString(cursor.getColumnIndex("roomDescription"));
        stream.userSignature = cursor.getString(cursor.getColumnIndex("userSignature"));
        stream.memberCount = cursor.getInt(cursor.getColumnIndex("memberCount"));
        stream.creationDate = cursor.getLong(cursor.getColumnIndex("creationDate"));
        stream.rotationId = cursor.getLong(cursor.getColumnIndex("rotationId"));
        // Loads the last message with further queries. The stored lastMessageTime column is not
        // read here; it is set only from the last message's ingestionDate when one is found.
        stream.lastMessage = getLastMessageByStreamId(stream.threadId);
        stream.muted = cursor.getInt(cursor.getColumnIndex("muted")) == 1;
        stream.scheduledMeeting = cursor.getInt(cursor.getColumnIndex("scheduledMeeting")) == 1;
        if (stream.lastMessage != null) {
            stream.lastMessageTime = stream.lastMessage.ingestionDate;
        }

        return stream;
    }

    public Message getLastMessageByStreamId(String streamId) {
        // Looks up the thread's lastMessages row and loads that message from the direct-message
        // table; null when either is missing.
        String sql = "SELECT * FROM lastMessages WHERE threadId = ?";
        Cursor cursor = database.rawQuery(sql, new String[]{streamId});

        Message msg = null;
        try {
            if (cursor.moveToFirst()) {
                String messageId = cursor.getString(cursor.getColumnIndex("messageId"));
                msg = findMessage(messageId);
            }
        } catch (Exception e) {
            Timber.e(e, "Error getting last message by thread ID");
        } finally {
            CloseableUtils.closeQuietly(cursor);
        }

        return msg;
    }

    @Nullable
    public final Message findMessageByMessageId(@NonNull String messageId, @NonNull TableSet tableSet) {
        Message message = null;
        // Returns the first matching row, loaded with all its dependent data through readMessage.
        String query = String.format("SELECT * FROM %s WHERE %s = ?", tableSet.messageTable, "messageId");
        Cursor cursor = database.rawQuery(query, new String[]{messageId});
        try {
            if (cursor.moveToFirst()) {
                message = readMessage(cursor, tableSet);
            }
        } catch (Exception e) {
            Timber.e(e, "Error read message by ID");
        } finally {
            CloseableUtils.closeQuietly(cursor);
        }
        return message;
    }

    @Nullable
    public final Message findMessage(@NonNull String messageId) {
        // Always reads the direct-message tables; getMessage does the same.
        return findMessageByMessageId(messageId, messageTables);
    }

    @Nullable
    public Message getMessage(@NonNull String messageId) {
        return findMessageByMessageId(messageId, messageTables);
    }

    @NonNull
    public Observable<Message> getMessageAsync(@NonNull String messageId) {
        // Observable form of getMessage.
        return RxUtils.makeObservable(() -> getMessage(messageId));
    }

    @Nullable
    public Message getChannelMessage(@NonNull String messageId) {
        // Reads the channel tables; gives the same result as getChannelMessageWithId.
        return findMessageByMessageId(messageId, channelTables);
    }

    @Nullable
    public Message getChannelMessageWithId(@NonNull String messageId) {
        Message message = null;
        // Same lookup as getChannelMessage, built as its own query.
        String query = "SELECT * FROM " + channelTables.getMessageTable() + " WHERE " + "messageId" + " = ?";
        Cursor cursor = database.rawQuery(query, new String[]{messageId});
        try {
            if (cursor.moveToFirst()) {
                message = readMessage(cursor, channelTables);
            }
        } catch (Exception e) {
            Timber.e(e, "Failed to get channel message with ID");
        } finally {
            CloseableUtils.closeQuietly(cursor);
        }
        return message;
    }

    @NonNull
    public Observable<Message> getChannelMessageWithIdAsync(@NonNull String messageId) {
        // Observable form of getChannelMessageWithId.
        return RxUtils.makeObservable(() -> getChannelMessageWithId(messageId));
    }

    @Nullable
    public final Message findMessageByObjectHash(@NonNull String objectHash, @NonNull TableSet tableSet) {
        Message message = null;
        // Matches the objectHash column of the given table set and loads the first row through
        // readMessage.
        String query = String.format("SELECT * FROM %s WHERE %s = ?", tableSet.messageTable, "objectHash");
        Cursor cursor = database.rawQuery(query, new String[]{objectHash});
        try {
            if (cursor.moveToFirst()) {
                message = readMessage(cursor, tableSet);
            }
        } catch (Exception e) {
            Timber.e(e, "Error read message by object hash");
        } finally {
            CloseableUtils.closeQuietly(cursor);
        }
        return message;
    }

    @NonNull
    public final List<Message> queryMessages(@NonNull String sql, @NonNull String[] sqlArgs, @NonNull TableSet tableSet) {

        // Unlike readMessage, which queries per message, this loads dependents for all rows at
        // once: one query each for attachments, entities, custom entities, contacts and rich data.
        // Shared messages are not loaded here. Row order from sql is kept.
        final List<Message> messages = new ArrayList<>();
        final List<String> messageIds = new ArrayList<>();
        final List<String> userIds = new ArrayList<>();

        final Cursor cursor = database.rawQuery(sql, sqlArgs);
        try {
            if (cursor.moveToFirst()) {
                do {
                    Message message = CursorConverter.readMessageFromDB(cursor);

                    messages.add(message);

                    messageIds.add(message.messageId);
                    // Empty sender ids are left out so getContacts binds no empty placeholder
                    // values.
                    if (StringUtils.isNotEmpty(message.userId)) {
                        userIds.add(message.userId);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Timber.e(e, "Error while reading messages");
        } finally {
            CloseableUtils.closeQuietly(cursor);
        }

        // With no rows the dependent queries are skipped and an empty list is returned.
        if (CollectionUtils.isNotEmpty(messageIds)) {
            final Map<String, List<Attachment>> attachmentsByMessageId = getAttachmentsByMessageIds(messageIds, tableSet.getFilesTable());
            final Map<String, List<Entity>> entitiesByMessageId = getEntitiesByMessageIds(messageIds, tableSet.getEntitiesTable());
            final Map<String, String> customEntitiesStringByMessageId = getCustomEntitiesByMessageIds(messageIds);
            final Map<String, Contact> contactsById = getContacts(userIds);
            final Map<String, List<RichMessageData>> richMessageDataByMessageId = getRichMessageDataByMessageIds(messageIds);

            for (Message message : messages) {
                message.attachments = CollectionUtils.nullToEmpty(attachmentsByMessageId.get(message.messageId));
                message.entities = CollectionUtils.nullToEmpty(entitiesByMessageId.get(message.messageId));
                message.customEntitiesString = customEntitiesStringByMessageId.get(message.messageId);
                message.customEntities = EntityConverter.toCustomEntities(message.customEntitiesString);
                message.from = contactsById.get(message.userId);
                message.setRichMessageData(CollectionUtils.nullToEmpty(richMessageDataByMessageId.get(message.messageId)));
            }
        }
        return messages;
    }

    @NonNull
    public Observable<List<Message>> getMessagesBeforeAsync(@NonNull String threadId, long before, int limit) {
        return RxUtils.makeObservable(() -> {
            // Returns messages in the ReadByAll, DeliveredToAll or Approved states that are
            // strictly older than before, newest first, at most limit of them.
            final String query = String.format("SELECT * FROM %s WHERE %s IN " + "(?, ?, ?) " + "AND %s = ? AND %s < ? ORDER BY %s DESC LIMIT ?",
                    messageTables.messageTable, "state", "threadId", "ingestionDate", "ingestionDate");

            final String[] args = new String[]{
                    Integer.toString(Message.State.ReadByAll.ordinal()),
                    Integer.toString(Message.State.DeliveredToAll.ordinal()),
                    Integer.toString(Message.State.Approved.ordinal()),
                    threadId,
                    String.valueOf(before),
                    String.valueOf(limit)
            };

            return queryMessages(query, args, messageTables);
        });
    }

    @NonNull
    public Observable<List<Message>> getMessagesAfterAsync(@NonNull String threadId, long after) {
        return RxUtils.makeObservable(() -> {
            // Returns messages in the same three states that are strictly newer than after, oldest
            // first, with no limit.
            String query = String.format(Locale.ENGLISH, "SELECT * FROM %s WHERE %s IN " + "(?, ?, ?) " + "AND %s = ? AND %s > ? ORDER BY %s",
                    messageTables.messageTable, "state", "threadId", "ingestionDate", "ingestionDate");

            String[] args = new String[]{
                    Integer.toString(Message.State.Approved.ordinal()),
                    Integer.toString(Message.State.DeliveredToAll.ordinal()),
                    Integer.toString(Message.State.ReadByAll.ordinal()),
                    threadId,
                    String.valueOf(after)
            };

            return queryMessages(query, args, messageTables);
        });
    }

    @NonNull
    public Observable<List<Message>> getFirstNonMaestroMessagesBeforeAsync(@NonNull String threadId, long before) {
        return RxUtils.makeObservable(() -> {
            // Returns at most one message, the newest before the given time whose version ordinal
            // is not 2, restricted to the same three states.
            String query = String.format(Locale.ENGLISH, "SELECT * FROM %s WHERE %s IN " + "(?, ?, ?) " + "AND %s = ? AND %s < ? AND "
                            + "%s != 2 "
                            + "  ORDER BY %s DESC limit 1",
                    messageTables.messageTable, "state", "threadId", "ingestionDate", "version",
                    "ingestionDate");

            String[] args = new String[]{
                    Integer.toString(Message.State.Approved.ordinal()),
                    Integer.toString(Message.State.DeliveredToAll.ordinal()),
                    Integer.toString(Message.State.ReadByAll.ordinal()),
                    threadId,
                    String.valueOf(before)
            };

            return queryMessages(query, args, messageTables);
        });
    }

    public long getMaxTimestampOfLastMessage(String stream) {
        String message = String.format("SELECT max(ingestionDate) FROM %s where threadId = ?  and state in (?, ?, ?, ? )",
                messageTables.messageTable);
        Cursor cursor = database.rawQuery(message, new String[]{stream, Integer.toString(Message.State.Approved.ordinal()),
                Integer.toString(Message.State.ReadByAll.ordinal()), Integer.toString(Message.State.DeliveredToAll.ordinal())});
        long max = 0;
        try {
            if (cursor.moveToFirst()) {
                max = cursor.getLong(0);
            }
        } catch (Exception e) {
            Timber.e(e, "Error fetching max timestamp");
        } finally {
            CloseableUtils.closeQuietly(cursor);
        }
        return max;
    }

    /**
     * Records the newest message of each affected thread in lastMessages and on the thread row.
     * Messages with no sender, or whose sender's entitlements mark an external test app, are
     * dropped before any comparison. With threadId set, only the single newest remaining message
     * is considered. Without it, every thread in the list gets its own newest message. A stored
     * entry is replaced only by a strictly newer ingestionDate, unless resetContinuity forces the
     * write.
     */
    public void updateLastMessages(@NonNull List<Message> messages, @Nullable String threadId, boolean resetContinuity) {
        // An empty list writes nothing. With resetContinuity and a thread id, it also deletes that
        // thread's lastMessages row, so the thread has no last message until one is stored again.
        if (CollectionUtils.isEmpty(messages)) {

            if (resetContinuity && threadId != null) {
                database.delete("lastMessages", "threadId=?", new String[]{threadId});
            }
            return;
        }
        // The filtering, lookup and every write below share this one transaction.
        database.beginTransaction();
        try {
            // Collections2.filter returns a lazy view, copied into a list on the next line so the
            // predicate runs once per message.
            Collection<Message> filtered = Collections2.filter(messages, message -> {
                if (message.from == null) {
                    return false;
                }
                if (message.from.getEntitlements() == null) {
                    return true;
                }
                return !message.from.getEntitlements().isExternalTestApp();
            });
            List<Message> filteredMessages = new ArrayList<>(filtered);
            List<String> threadIds;
            if (threadId != null) {
                threadIds = Collections.singletonList(threadId);
            } else {
                Function<Message, String> threadIdFunction = message -> message.threadId;
                Collection<String> messageThreadIds = Collections2.transform(filteredMessages, threadIdFunction);
                // One id per filtered message, so a thread with several messages repeats its id;
                // the IN clause then simply repeats placeholders.
                threadIds = new ArrayList<>(messageThreadIds);
            }
            String param = DatabaseUtils.makePlaceholders(threadIds.size());
            String query = "SELECT threadId, ingestionDate FROM lastMessages WHERE threadId IN (" + param + ")";
            Map<String, Long> currentLastMessageIngestionDates = new HashMap<>();
            // This inner try has no catch, so a read failure skips to the outer catch and nothing
            // in the batch is committed.
            Cursor cursor = rawQueryWithArgs(query, threadIds);
            try {
                while (cursor.moveToNext()) {
                    currentLastMessageIngestionDates.put(cursor.getString(cursor.getColumnIndex("threadId")),
                            cursor.getLong(cursor.getColumnIndex("ingestionDate")));
                }
            } finally {
                CloseableUtils.closeQuietly(cursor);
            }
            // Newest messages first
            Comparator<Message> messageIngestionDateComparator = (first, second) -> Long.compare(second.ingestionDate, first.ingestionDate);
            Ordering ordering = Ordering.from(messageIngestionDateComparator);
            Object[] sortedArray = filteredMessages.toArray();
            // Arrays.sort on objects is stable, so messages with equal ingestionDate keep their
            // filtered order.
            Arrays.sort(sortedArray, ordering);
            List sortedMessages = Lists.newArrayList(Arrays.asList(sortedArray));
            // If every message was filtered out, sortedMessages is empty and nothing is written or
            // deleted, even with resetContinuity.
            if (threadId != null && sortedMessages.size() > 0) {
                // The newest filtered message is used as is; its own threadId is not compared with
                // the given one, and its date is compared with the stored date of threadId.
                Message newestMessage = (Message) sortedMessages.get(0);
                Long currentDate = currentLastMessageIngestionDates.get(threadId);
                // resetContinuity treats the stored date as 0, so any newest message with a
                // positive ingestionDate is written. Example: stored 500, newest 300 is written
                // only with resetContinuity.
                if (resetContinuity) {
                    currentDate = 0L;
                }
                // A stored equal date is not rewritten. Example: stored 500, newest 500 leaves the
                // row alone; newest 501 is written.
                if ((currentDate == null) || (currentDate < newestMessage.ingestionDate)) {
                    updateLastMessageForStream(newestMessage);
                }
            } else {
                for (Message lastMessage : (List<Message>) sortedMessages) {
                    Long currefntDate = currentLastMessageIngestionDates.get(lastMessage.threadId);
                    // resetContinuity is cleared after the first message of the list. Only the
                    // overall newest message ignores its thread's stored date; messages of other
                    // threads still need a newer date.
                    if (resetContinuity) {
                        currefntDate = 0L;
                        resetContinuity = false; // just set it to the first encountered message in list
                    }
                    if ((currefntDate == null) || (currefntDate < lastMessage.ingestionDate)) {
                        updateLastMessageForStream(lastMessage);
                        // Recording the written date makes older messages later in the list fail
                        // the check. Example: thread T stored 800, messages 900 then 700: 900 is
                        // written, the map holds 900, and 700 is skipped.
                        currentLastMessageIngestionDates.put(lastMessage.threadId, lastMessage.ingestionDate);
                    }
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Timber.e(e, "Error on updateLastMessages");
        }
        database.endTransaction();
    }

    @NonNull
    public Completable updateLastMessagesAsync(@NonNull List<Message> messages, @Nullable String threadId, boolean replaceOlder) {
        // replaceOlder is passed through as resetContinuity.
        return RxUtils.makeCompletable(() -> updateLastMessages(messages, threadId, replaceOlder));
    }

    public void clearLegalNotice() {
        // Deletes every legal notice row.
        database.delete("legalNotice", null, null);
    }

    public void insertLegalNotice(LegalNotice notice) {
        ContentValues contentValues = new ContentValues();
        // Writes title, text, button text and type with replace-on-conflict.
        contentValues.put("noticeTitle", notice.getNoticeTitle());
        contentValues.put("noticeText", notice.getNoticeText());
        contentValues.put("noticeButton", notice.getNoticeButtonText());
        contentValues.put("noticeType", notice.getNoticeType());
        database.insertWithOnConflictReplace("legalNotice", null, contentValues);
    }

    public LegalNotice getLegalNotice() {
        LegalNotice notice = null;
        // Reads only the first row; a failure is logged at debug level and returns null, the same
        // as no notice.
        Cursor cursor = database.rawQuery("SELECT * FROM legalNotice", null);
        try {
            if (cursor.moveToFirst()) {
                notice = new LegalNotice();
                notice.setNoticeTitle(cursor.getString(cursor.getColumnIndex("noticeTitle")));
                notice.setNoticeText(cursor.getString(cursor.getColumnIndex("noticeText")));
                notice.setNoticeButtonText(cursor.getString(cursor.getColumnIndex("noticeButton")));
                notice.setNoticeType(cursor.getInt(cursor.getColumnIndex("noticeType")));
            }
        } catch (Exception e) {
            Timber.d("Failed to get legal notice");
        } finally {
            CloseableUtils.closeQuietly(cursor);
        }

        return notice;
    }

    @NonNull
    public Completable insertStreamsAsync(@NonNull List<StreamData> streamData) {
        // Completable form of insertStreams.
        return RxUtils.makeCompletable(() -> insertStreams(streamData));
    }

    public void insertStreams(@NonNull List<StreamData> streamData) {
        // For each stream: upserts the thread row, merges its contacts without replace so stored
        // non-null fields survive, then resets its participant links. The whole batch shares one
        // transaction.
        database.beginTransaction();
        try {
            for (StreamData streamDataItem : streamData) {
                upsertStream(streamDataItem.stream);
                Contact[] contacts = new Contact[streamDataItem.getContacts().size()];
                insertContacts(streamDataItem.getContacts().toArray(contacts), false);
                insertStreamContactLink(streamDataItem.stream, streamDataItem.getContacts());

            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Timber.e(e, "Error inserting streams");
        }
        database.endTransaction();
    }

    public final void insertCustomEntities(@Nullable String customEntities, @NonNull String messageId) {
        // A null or empty string writes nothing, so stored custom entities stay in place.
        if (StringUtils.isNotEmpty(customEntities)) {
            final ContentValues values = new ContentValues();
            values.put("messageId", messageId);
            values.put("json", customEntities);
            database.insertWithOnConflictReplace("customEntities", null, values);
        }
    }

    public final void insertEntities(@Nullable List<Entity> entities, @NonNull String messageId, @NonNull String table) {
        // A null or empty list writes nothing and leaves stored entities untouched.
        if (CollectionUtils.isEmpty(entities)) {
            return;
        }

        for (Entity entity : entities) {
            ContentValues entityCV = new ContentValues();
            entityCV.put("messageId", messageId);
            entityCV.put("indexStart", entity.indexStart);
            entityCV.put("indexEnd", entity.indexEnd);
            entityCV.put("text", entity.text);
            // The entity's typeString is what lands in the type column.
            entityCV.put("type", entity.typeString);
            entityCV.put("screenName", entity.screenName);
            entityCV.put("prettyName", entity.prettyName);
            entityCV.put("userType", entity.userType);
            entityCV.put("expandedUrl", entity.expandedUrl);
            entityCV.put("entityId", entity.entityId);
            database.insertWithOnConflictReplace(table, null, entityCV);
        }
    }

    public final void insertAttachment(@NonNull Attachment attachment, @NonNull TableSet tableSet) {
        ContentValues attachmentCV = new ContentValues();
        attachmentCV.put("objectID", attachment.objectId);
        // date, size and type are stored as strings.
        attachmentCV.put("date", String.valueOf(attachment.date));
        attachmentCV.put("stream", attachment.streamId);
        attachmentCV.put("messageId", attachment.messageId);
        attachmentCV.put("creatorId", attachment.creatorId);
        attachmentCV.put("name", attachment.name);
        attachmentCV.put("fileId", attachment.fileId);
        attachmentCV.put("fileType", attachment.fileType);
        attachmentCV.put("mimeType", attachment.mimeType);
        attachmentCV.put("tinyThumbnail", attachment.getThumbnail(AttachmentSize.TINY));
        attachmentCV.put("smallThumbnail", attachment.getThumbnail(AttachmentSize.SMALL));
        attachmentCV.put("medThumbnail", attachment.getThumbnail(AttachmentSize.MEDIUM));
        attachmentCV.put("largeThumbnail", attachment.getThumbnail(AttachmentSize.LARGE));
        attachmentCV.put("size", String.valueOf(attachment.size));
        attachmentCV.put("type", String.valueOf(attachment.getType()));
        AttachmentFile attachmentFile = attachment.attachmentFile;
        // localUri comes from the attached file's URI and is null when no file is attached;
        // clearLocalUris later nulls it for every row.
        String localUri = attachmentFile != null ? attachmentFile.getUri().toString() : null;
        attachmentCV.put("localUri", localUri);
        attachmentCV.put("height", attachment.height);
        attachmentCV.put("width", attachment.width);
        attachmentCV.put("thumbnailHeight", attachment.thumbnailHeight);
        attachmentCV.put("thumbnailWidth", attachment.thumbnailWidth);
        // The encrypted flag is stored as 1 or 0.
        attachmentCV.put("encrypted", attachment.encrypted ? 1 : 0);
        attachmentCV.put("encryptedFileKey", attachment.encryptedFileKey);

        database.insertWithOnConflictReplace(tableSet.filesTable, null, attachmentCV);
    }

    public void updateAttachmentFileId(@NonNull Attachment attachment) {
        // Always works on the direct-message tables.
        TableSet tableSet = messageTables;
        database.beginTransaction();
        try {
            // A stored row with the same objectId donates its local file, encrypted flag and
            // thumbnail size unconditionally, and its date, height and width only where the
            // incoming value is 0. Example: incoming height 0 with stored 480 gives 480; incoming
            // 720 keeps 720.
            Attachment existingAttachment = getAttachmentByObjectId(attachment.objectId, tableSet);
            if (existingAttachment != null) {
                attachment.attachmentFile = existingAttachment.attachmentFile;
                attachment.encrypted = existingAttachment.encrypted;
                attachment.thumbnailHeight = existingAttachment.thumbnailHeight;
                attachment.thumbnailWidth = existingAttachment.thumbnailWidth;

                if (attachment.date == 0) {
                    attachment.date = existingAttachment.date;
                }

                if (attachment.height == 0) {
                    attachment.height = existingAttachment.height;
                }

                if (attachment.width == 0) {
                    attachment.width = existingAttachment.width;
                }

                // The old row is deleted and a new one inserted in the same transaction, so the
                // objectId is kept while every other column is rewritten.
                deleteByObjectId(existingAttachment.objectId, tableSet);
            }
            insertAttachment(attachment, tableSet);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Timber.e(e, "Update attachment failed");
        }
        database.endTransaction();
    }

    public final void updateMessageIdForDependentObjects(@NonNull String oldMessageId, @NonNull String newMessageId) {
        // Moves rows in files, lastMessages, entities, rich_message_data and customEntities from
        // the old id to the new one. The message row itself and the channel tables are not
        // touched, and there is no transaction here, so callers wrap it.
        String[] oldMessageIdArg = new String[]{oldMessageId};
        ContentValues cv = new ContentValues();
        cv.put("messageId", newMessageId);
        database.update("files", cv, "messageId" + " = ?", oldMessageIdArg);

        ContentValues lastMessageCV = new ContentValues();
        lastMessageCV.put("messageId", newMessageId);
        database.update("lastMessages", lastMessageCV, "messageId" + " = ?", oldMessageIdArg);

        ContentValues entityCV = new ContentValues();
        entityCV.put("messageId", newMessageId);
        database.update("entities", entityCV, "messageId" + " = ?", oldMessageIdArg);

        ContentValues richMessageDataCV = new ContentValues();
        richMessageDataCV.put("messageId", newMessageId);
        database.update("rich_message_data", richMessageDataCV, "messageId" + " = ?", oldMessageIdArg);

        ContentValues customEntityCV = new ContentValues();
        customEntityCV.put("messageId", newMessageId);
        database.update("customEntities", customEntityCV, "messageId" + " = ?", oldMessageIdArg);
        Timber.d("updateMessageIdForDependentObjects: currentMessageId: " + oldMessageId + ", newMessageId: " + newMessageId);
    }

    public void updateMessageByCMID(@NonNull String cmid, @NonNull Message message) {
        database.beginTransaction();
        try {
            ContentValues values = new ContentValues();

            // ingestionDate, disclaimerText and objectHash are always overwritten on the row
            // matched by cmid.
            values.put("ingestionDate", message.ingestionDate);

            boolean isNewMessageId = false;
            // The messageId column is set only when no stored message already has the new id, and
            // then the dependent rows are moved from cmid to that id.
            Message messageFromDb = findMessage(message.messageId);
            if (messageFromDb == null || (StringUtils.isNotEmpty(message.messageId) && !StringUtils.equals(messageFromDb.messageId, message.messageId))) {
                isNewMessageId = true;
                values.put("messageId", message.messageId);
            }

            // update disclaimer text
            values.put("disclaimerText", message.disclaimerText);
            values.put("objectHash", message.objectHash);

            String whereClause = "cmid" + " = ?";
            String[] whereClauseArgs = new String[]{cmid};

            database.update(messageTables.messageTable, values, whereClause, whereClauseArgs);

            if (isNewMessageId) {
                // The cmid is passed as the old id, so this moves dependent rows that were stored
                // under the client id.
                updateMessageIdForDependentObjects(cmid, message.messageId);
            }

            database.setTransactionSuccessful();
        } catch (Exception e) {
            Timber.e(e, "Failed to update message");
        }
        database.endTransaction();
    }

    public void updateResendMessageByMessageID(@NonNull String msgId, @NonNull Message message) {
        database.beginTransaction();
        try {
            // Always rewrites messageId on the row matched by message.cmid; msgId is used only as
            // the old id when moving dependent rows.
            ContentValues values = new ContentValues();

            values.put("ingestionDate", message.ingestionDate);
            values.put("messageId", message.messageId);
            // update disclaimer text
            values.put("disclaimerText", message.disclaimerText);
            values.put("objectHash", message.objectHash);

            String whereClause = "cmid" + " = ?";
            String[] whereClauseArgs = new String[]{message.cmid};

            database.update(messageTables.messageTable, values, whereClause, whereClauseArgs);
            updateMessageIdForDependentObjects(msgId, message.messageId);

            database.setTransactionSuccessful();
        } catch (Exception e) {
            Timber.e(e, "Failed to remove message");
        }
        database.endTransaction();
    }

    public void updateMessageBookmarkByMessageId(@NonNull String messageId, boolean isBookmarked, long bookmarkDate) {
        database.beginTransaction();
        try {
            // Writes the bookmark flag and date to the messages table row matched by messageId, in
            // its own transaction.
            ContentValues values = new ContentValues();
            values.put("isBookmarked", isBookmarked);
            values.put("bookmarkDate", bookmarkDate);

            int rows = database.update("messages", values, "messageId" + "=?", new String[]{messageId});
            Timber.d("updateMessageBookmarkByMessageId: messageId: %s, isBookmarked: %b, rows: %d", messageId, isBookmarked, rows);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Timber.e(e, "Failed to update message bookmark");
        }
        database.endTransaction();
    }

    public void updateMessageSuppressByMessageId(@NonNull String messageId, boolean suppress) {
        database.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            // Writes the suppressed flag to the messages table row matched by messageId, in its
            // own transaction.
            values.put("suppressed", suppress);
            int rows = database.update("messages", values, "messageId=?", new String[]{messageId});
            Timber.d("updateMessageSuppress: suppressed: " + messageId + ", suppress: " + suppress + ", rows: " + rows);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Timber.e(e, "Failed to update message suppression");
        }
        database.endTransaction();
    }

    @NonNull
    public Completable updateMessageSuppressByMessageIdAsync(@NonNull String messageId, boolean suppress) {
        // Completable form of updateMessageSuppressByMessageId.
        return RxUtils.makeCompletable(() -> updateMessageSuppressByMessageId(messageId, suppress));
    }

    public void removeFollowingContact(@NonNull String followerId, @NonNull String userId) {
        // Deletes the followers row recording followerId as a follower of userId.
        database.delete("followers",
                "userId" + " = ? AND " + "followerId" + " = ?",
                new String[]{userId, followerId});
    }

    public void setContactsFollowedByUser(@NonNull List<Contact> contacts, @NonNull String userId) {
        // Replaces the user's following list: all rows are deleted, then one row per contact is
        // written, in one transaction; an empty list clears it.
        database.beginTransaction();
        try {
            database.delete("following",
                    "userId" + " = ?",
                    new String[]{userId});
            for (Contact contact : contacts) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("userId", userId);
                contentValues.put("followingId", contact.getUserId());
                database.insertWithOnConflictReplace("following", null, contentValues);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Timber.e(e, "Error setting following contacts");
        }
        database.endTransaction();
    }

    public void addFollowedContact(@NonNull String followedUserId, @NonNull String userId) {
        // Adds a single following row for userId, outside any transaction.
        ContentValues contentValues = new ContentValues();
        contentValues.put("userId", userId);
        contentValues.put("followingId", followedUserId);
        database.insertWithOnConflictReplace("following", null, contentValues);
    }

    public void setContactsFollowingUser(@NonNull List<Contact> contacts, @NonNull String userId) {
        // Same replacement as setContactsFollowedByUser, applied to the followers table.
        database.beginTransaction();
        try {
            database.delete("followers",
                    "userId" + " = ?",
                    new String[]{userId});
            for (Contact contact : contacts) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("userId", userId);
                contentValues.put("followerId", contact.getUserId());
                database.insertWithOnConflictReplace("followers", null, contentValues);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Timber.e(e, "Error setting follower contacts");
        }
        database.endTransaction();
    }

    public void addFollowingContact(@NonNull String followerId, @NonNull String userId) {
        // Adds a single followers row for userId, outside any transaction.
        ContentValues contentValues = new ContentValues();
        contentValues.put("userId", userId);
        contentValues.put("followerId", followerId);
        database.insertWithOnConflictReplace("followers", null, contentValues);
    }

    @Nullable
    public String getMeetingIdForMessage(@NonNull String messageId) {
        // Reads the mapping that insertOrUpdateMessage writes whenever a message has a meetingId;
        // null when none is stored.
        final String query = String.format("SELECT %s FROM %s WHERE %s = ?",
                "meeting_id", "message_meetings", "message_id");

        final Cursor cursor = database.rawQuery(query, new String[]{messageId});
        try {
            if (cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            Timber.e(e, "Failed to get meeting ID for message");
        } finally {
            CloseableUtils.closeQuietly(cursor);
        }
        return null;
    }

    public void insertChannelForUser(@NonNull Channel channel, @NonNull String userId) {
        // Writes the channel, its rule group and rules, plus the user_channels link, in one
        // transaction.
        database.beginTransaction();

        try {
            insertChannelRows(channel);

            ContentValues linkerTable = new ContentValues();
            linkerTable.put("userId", userId);
            linkerTable.put("channelId", channel.getChannelId());

            database.insertWithOnConflictReplace("user_channels", null, linkerTable);

            database.setTransactionSuccessful();
        } catch (Exception e) {
            Timber.e(e, "Failed to insert channel for user");
        }

        database.endTransaction();
    }

    public void insertChannel(@NonNull Channel channel) {
        // Writes the channel rows without linking them to any user.
        database.beginTransaction();

        try {
            insertChannelRows(channel);

            database.setTransactionSuccessful();
        } catch (Exception e) {
            Timber.e(e, "Failed to insert channel for user");
        }

        database.endTransaction();
    }

    public void deleteChannelsForUser(@NonNull String userId) {
        // Removes only the user's user_channels links; the channel rows and their rules stay.
        try {
            database.delete("user_channels", "userId" + " = ?", new String[]{userId});
        } catch (Exception e) {
            Timber.e(e, "Failed to delete channels for user");
        }
    }

    @NonNull
    public List<Channel> getChannelsForUser(@Nullable String userId) {
        // Joins channels with the user's links, ordered by channel name.
        String userChannels = "SELECT * FROM channels INNER JOIN user_channels ON user_channels.userId = ?" +
                " AND channels.channelId = user_channels.channelId ORDER BY channels.name";

        List<Channel> channels = new ArrayList<>();
        // A null userId returns an empty list without running a query.
        if (userId != null) {
            channels = readChannels(database.rawQuery(userChannels, new String[]{userId}));
        }

        return channels;
    }

    @NonNull
    public Observable<List<Channel>> getChannelsForUserAsync(@Nullable String userId) {
        // Observable form of getChannelsForUser.
        return RxUtils.makeObservable(() -> getChannelsForUser(userId));
    }

    @Nullable
    public Channel getChannelForId(@NonNull String channelId) {
        // Returns the first channel read, or null when the id is not stored; readChannels closes
        // the cursor.
        final List<Channel> channels = readChannels(database.rawQuery("SELECT * FROM channels WHERE channelId = ?", new String[]{channelId}));
        Channel channel = null;

        if (!channels.isEmpty()) {
            channel = channels.get(0);
        }

        return channel;
    }

    public final void insertChannelRows(Channel channel) {
        // No transaction of its own; callers such as insertChannel and updateSettings wrap it.
        ContentValues channelCV = new ContentValues();

        channelCV.put("channelId", channel.getChannelId());
        channelCV.put("creationDate", channel.getCreationDate());
        channelCV.put("editable", channel.isEditable());
        channelCV.put("name", channel.getName());
        channelCV.put("creatorName", channel.getCreatorName());
        channelCV.put("creatorId", channel.getCreatorId());
        channelCV.put("searchable", channel.isSearchable());

        database.insertWithOnConflictReplace("channels", null, channelCV);

        // Insert the rule group
        ContentValues ruleGroupCV = new ContentValues();

        ruleGroupCV.put("channelId", channel.getChannelId());
        // The operator is stored as an ordinal; getRuleGroup() must be non-null or this throws
        // into the caller's catch.
        ruleGroupCV.put("operator", channel.getRuleGroup().getChannelOperator().ordinal());

        database.insertWithOnConflictReplace("ruleGroups", null, ruleGroupCV);

        // Every stored rule of the channel is deleted before the current ones are written, so
        // rules removed from the channel disappear from the table.
        database.delete("rules", "channelId" + " = ?", new String[]{channel.getChannelId()});
        // Insert all the rules within the rule group
        for (ChannelRule rule : channel.getRuleGroup().getAllRules()) {
            ContentValues ruleCV = new ContentValues();

            ruleCV.put("channelId", channel.getChannelId());
            // Connector and definition type are stored as enum ordinals.
            ruleCV.put("connector", rule.getConnector().ordinal());
            ruleCV.put("creationDate", rule.getCreationDate());
            ruleCV.put("definitionType", rule.getDefinitionType().ordinal());
            ruleCV.put("identifier", rule.getIdentifier());

            ruleCV.put("text", rule.getText());

            database.insertWithOnConflictReplace("rules", null, ruleCV);
        }
    }

    @NonNull
    public final List<Channel> readChannels(@NonNull Cursor cursor) {
        // Takes ownership of the cursor and closes it. Channels are read first, then rule groups
        // and rules for all of them with two IN queries, and each row is attached through the
        // channelId map.
        List<Channel> channels = new ArrayList<>();
        Map<String, Channel> mappedChannels = new HashMap<>();

        try {

            while (cursor.moveToNext()) {
                Channel channel = CursorConverter.readChannelFromDb(cursor);
                // If the cursor holds a channel id twice, the list keeps both objects but the map
                // keeps the last, so only that one receives rule groups and rules.
                mappedChannels.put(channel.getChannelId(), channel);
                channels.add(channel);
            }

            if (!mappedChannels.isEmpty()) {
                final String wildCardString = DatabaseUtils.makePlaceholders(mappedChannels.size());
                final String groupQuery = "SELECT * FROM ruleGroups WHERE channelId IN (" + wildCardString + ")";
                final String[] whereArgs = mappedChannels.keySet().toArray(new String[mappedChannels.size()]);

                final Cursor ruleGroupCursor = database.rawQuery(groupQuery, whereArgs);

                try {
                    while (ruleGroupCursor.moveToNext()) {
                        final ChannelRuleGroup ruleGroup = CursorConverter.readChannelRuleGroupFromDb(ruleGroupCursor);
                        final Channel channel =
                                mappedChannels.get(
                                        ruleGroupCursor.getString(ruleGroupCursor.getColumnIndex("channelId")));

                        // Rule groups are attached before rules are read, because each rule is
                        // added through channel.getRuleGroup().
                        channel.setRuleGroup(ruleGroup);
                    }
                } finally {
                    CloseableUtils.closeQuietly(ruleGroupCursor);
                }

                final String ruleQuery = "SELECT * FROM rules WHERE channelId IN (" + wildCardString + ")";
                final Cursor ruleCursor = database.rawQuery(ruleQuery, whereArgs);

                try {
                    while (ruleCursor.moveToNext()) {
                        final ChannelRule rule = CursorConverter.readChannelRuleFromDb(ruleCursor);
                        final Channel channel =
                                mappedChannels.get(ruleCursor.getString(ruleCursor.getColumnIndex("channelId")));
                        channel.getRuleGroup().addRule(rule);
                    }
                } finally {
                    CloseableUtils.closeQuietly(ruleCursor);
                }

            }
        } catch (Exception e) {
            Timber.e(e, "Failed to read channels from DB");
        } finally {
            CloseableUtils.closeQuietly(cursor);
        }

        return channels;
    }

    @NonNull
    public List<Contact> getIMContacts(boolean includeExternalUsers) {
        // Both queries exclude the current user and return at most 50 contacts, in no set order.
        final String query1 = String.format("SELECT * FROM %s WHERE %s != ? LIMIT 50", "contacts", "userId");
        final String query2 = String.format("SELECT * FROM %s WHERE %s != ? AND %s = ? LIMIT 50",
                "contacts", "userId", "isExternalUser");

        final String query = includeExternalUsers ? query1 : query2;

        List<String> args;
        if (includeExternalUsers) {
            args = Collections.singletonList(getUserId());
        } else {
            // Without external users, only rows whose isExternalUser column equals "0" are
            // returned.
            args = Lists.newArrayList(getUserId(), "0");
        }

        List<Contact> contactList = new ArrayList<>();

        Cursor cursor = database.rawQuery(query, CollectionUtils.toArray(args));
        try {
            while (cursor.moveToNext()) {
                Contact contact = CursorConverter.readContactFromDB(cursor);
                contactList.add(contact);
            }
        } catch (Exception e) {
            Timber.e(e, "Error while getting IM contacts");

        } finally {
            CloseableUtils.closeQuietly(cursor);
        }

        return contactList;
    }

    @Nullable
    public Pair<String, Message> getTypedMessage(@NonNull String threadId) {
        // Reads the stored draft text and the id of the message it refers to for the thread.
        String query = String.format("SELECT %s, %s FROM %s WHERE %s = ?", TypedMessagesTable.COL_TYPED_MESSAGE,
                TypedMessagesTable.COL_ORIGINAL_MESSAGE_ID, TypedMessagesTable.TABLE_NAME,
                TypedMessagesTable.COL_THREAD_ID);
        Cursor cursor = database.rawQuery(query, new String[]{threadId});
        String typedMessage = null;
        String originalMessageId = null;
        try {
            if (cursor.moveToFirst()) {
                typedMessage = cursor.getString(cursor.getColumnIndex(TypedMessagesTable.COL_TYPED_MESSAGE));
                originalMessageId = cursor.getString(cursor.getColumnIndex(TypedMessagesTable.COL_ORIGINAL_MESSAGE_ID));
            }
        } catch (Exception e) {
            Timber.e(e, "Error reading typed message by streamId");
        } finally {
            CloseableUtils.closeQuietly(cursor);
        }
        // Always returns a Pair, (null, null) when no draft exists; the original message is loaded
        // only when its id is non-empty.
        return Pair.create(typedMessage, StringUtils.isNotEmpty(originalMessageId) ? getMessage(originalMessageId) : null);
    }

    @NonNull
    public Observable<Pair<String, Message>> getTypedMessageAsync(@NonNull String threadId) {
        // Observable form of getTypedMessage.
        return RxUtils.makeObservable(() -> getTypedMessage(threadId));
    }

    public void insertTypedMessage(@NonNull String threadId, @NonNull String typedMessage, @Nullable String originalMessageId) {
        // Empty text deletes the draft instead of storing an empty one.
        if (StringUtils.isEmpty(typedMessage)) {
            deleteTypedMessage(threadId);
            return;
        }

        final ContentValues values = new ContentValues();
        // One draft per thread, written with replace-on-conflict together with the optional
        // original message id.
        values.put(TypedMessagesTable.COL_THREAD_ID, threadId);
        values.put(TypedMessagesTable.COL_TYPED_MESSAGE, typedMessage);
        values.put(TypedMessagesTable.COL_ORIGINAL_MESSAGE_ID, originalMessageId);

        database.insertWithOnConflictReplace(TypedMessagesTable.TABLE_NAME, null, values);
    }

    @NonNull
    public Completable insertTypedMessageAsync(@NonNull String threadId, @NonNull String typedMessage, @Nullable String originalMessageId) {
        return RxUtils.makeCompletable(
                () -> insertTypedMessage(threadId, typedMessage, originalMessageId));
    }

    public void deleteTypedMessage(@NonNull String threadId) {
        // An empty thread id returns without deleting anything.
        if (StringUtils.isEmpty(threadId)) {
            return;
        }

        database.delete(
                TypedMessagesTable.TABLE_NAME,
                TypedMessagesTable.COL_THREAD_ID + " = ?",
                new String[]{threadId});
    }

    @NonNull
    public Completable deleteTypedMessageAsync(@NonNull String threadId) {
        // Completable form of deleteTypedMessage.
        return RxUtils.makeCompletable(() -> deleteTypedMessage(threadId));
    }

    public void insertMessage(@NonNull Message message) {
        // Upserts a single message into the direct-message tables in its own transaction.
        database.beginTransaction();
        try {
            insertOrUpdateMessage(message, messageTables);
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            Timber.e(ex, "Error inserting messages to " + messageTables.messageTable);
        }
        database.endTransaction();
    }

    public void insertMessages(@NonNull List<Message> messages) {
        // Upserts every message in one transaction, so either all are committed or none.
        database.beginTransaction();
        try {
            for (Message message : messages) {
                insertOrUpdateMessage(message, messageTables);
            }
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            Timber.e(ex, "Error inserting messages to " + messageTables.messageTable);
        }
        database.endTransaction();
    }

    @NonNull
    public Completable insertMessageAsync(@NonNull Message message) {
        // Completable form of insertMessage.
        return RxUtils.makeCompletable(() -> insertMessage(message));
    }

    @NonNull
    public Completable insertMessagesAsync(@NonNull List<Message> messages) {
        // Completable form of insertMessages.
        return RxUtils.makeCompletable(() -> insertMessages(messages));
    }

    public void removeMessageByCMID(@NonNull String cmid) {
        database.beginTransaction();
        try {
            // Deletes only the message row matched by cmid; its attachments, entities and other
            // dependent rows stay.
            database.delete(messageTables.messageTable, "cmid=?", new String[]{cmid});
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Timber.e(e, "Failed to remove message");
        }
        database.endTransaction();
    }

    @NonNull
    public Completable removeMessageByCMIDAsync(@NonNull String cmid) {
        // Completable form of removeMessageByCMID.
        return RxUtils.makeCompletable(() -> removeMessageByCMID(cmid));
    }

    @Nullable
    public Message getMessageByCMID(@NonNull String cmid) {
        Message message = null;
        // Matches the client message id and loads the first row through readMessage.
        String sql = String.format("SELECT * FROM %s WHERE %s = ?", messageTables.messageTable, "cmid");
        Cursor cursor = database.rawQuery(sql, new String[]{cmid});
        try {
            if (cursor.moveToFirst()) {
                message = readMessage(cursor, messageTables);
            }
        } catch (Exception e) {
            Timber.e(e, "Error read message by cmid");
        } finally {
            CloseableUtils.closeQuietly(cursor);
        }
        return message;
    }

    @NonNull
    public Observable<Message> getMessageByCMIDAsync(@NonNull String cmid) {
        // Observable form of getMessageByCMID.
        return RxUtils.makeObservable(() -> getMessageByCMID(cmid));
    }

    @Nullable
    public Message getMessageByObjectHash(@NonNull String objectHash) {
        // Always reads the direct-message tables.
        return findMessageByObjectHash(objectHash, messageTables);
    }

    @NonNull
    public Observable<Message> getMessageByObjectHashAsync(@NonNull String objectHash) {
        // Observable form of getMessageByObjectHash.
        return RxUtils.makeObservable(() -> getMessageByObjectHash(objectHash));
    }

    public void insertAttachments(List<Attachment> attachments) {
        // Opens an outer transaction; upsertAttachments opens a nested one per attachment inside
        // it.
        database.beginTransaction();
        try {
            upsertAttachments(attachments, messageTables);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Timber.e(e, "Failed to insert attachments");
        }
        database.endTransaction();
    }

    public final void upsertAttachments(@NonNull List<Attachment> attachments, @NonNull TableSet tableSet) {
        // The list must be non-null, since it is iterated directly. Each attachment gets its own
        // transaction.
        for (Attachment attachment : attachments) {
            database.beginTransaction();
            try {
                // A stored row with the same fileId and messageId donates its objectId, local file
                // and encrypted flag, then is deleted and replaced with the new row.
                Attachment existingAttachment = getAttachmentByFileAndMessage(attachment.fileId, attachment.messageId, tableSet);

                if (existingAttachment != null) {
                    attachment.objectId = existingAttachment.objectId;
                    attachment.attachmentFile = existingAttachment.attachmentFile;
                    attachment.encrypted = existingAttachment.encrypted;

                    deleteByObjectId(existingAttachment.objectId, tableSet);
                }

                insertAttachment(attachment, tableSet);
                database.setTransactionSuccessful();
            } catch (Exception e) {
                Timber.e(e, "Update attachment failed");
            }
            database.endTransaction();
        }
    }

    public final ConversationThread upsertStream(ConversationThread stream) {
        // Merges the incoming thread with the stored one before a full replace-on-conflict write,
        // so the merge decides which fields survive.
        ConversationThread existingStream = getStreamById(stream.threadId);
        if (existingStream != null) {
            // A non-empty stored userSignature always wins over the incoming one.
            if (StringUtils.isNotEmpty(existingStream.userSignature)) {
                stream.userSignature = existingStream.userSignature;
            }

            // For an existing thread the stored image URLs always win, so incoming URLs are
            // ignored here.
            stream.setImageUrl(existingStream.getImageUrl());
            stream.setImageUrl50(existingStream.getImageUrl50());
            stream.setImageUrl150(existingStream.getImageUrl150());
            stream.setImageUrl500(existingStream.getImageUrl500());
            // Stored last-message values win when the stored read time or message time is later
            // than a positive incoming one. Example: stored lastMessageTime 1000, incoming 900
            // keeps the stored time, unread count and last message; incoming 1200 keeps the
            // incoming values.
            boolean existingRead = existingStream.clientLastReadTime > stream.clientLastReadTime && stream.clientLastReadTime > 0;
            boolean existingMessageTime = existingStream.lastMessageTime > stream.lastMessageTime && stream.lastMessageTime > 0;
            if (existingRead) {
                stream.lastMessageTime = existingStream.lastMessageTime;
                stream.unreadMessages = existingStream.unreadMessages;
                stream.lastMessage = existingStream.lastMessage;
            } else if (existingMessageTime) {
                stream.lastMessageTime = existingStream.lastMessageTime;
                stream.unreadMessages = existingStream.unreadMessages;
                stream.lastMessage = existingStream.lastMessage;
            } else if (stream.lastMessageTime == 0) {
                // Reached when neither stored value is newer. An incoming 0 takes the stored
                // lastMessageTime, while a non-zero incoming one is kept. The incoming
                // unreadMessages is kept here.
                stream.lastMessageTime = existingStream.lastMessageTime;
            }
        }
        ContentValues streamContentValues = new ContentValues();
        streamContentValues.put("threadId", stream.threadId);
        streamContentValues.put("title", stream.title);
        streamContentValues.put("userId", stream.userId);
        streamContentValues.put("email", stream.email);
        streamContentValues.put("lastMessageTime", String.valueOf(stream.lastMessageTime));
        streamContentValues.put("userJoinDate", String.valueOf(stream.userJoinDate));
        streamContentValues.put("unreadMessages", String.valueOf(stream.unreadMessages));
        streamContentValues.put("clientLastReadTime", String.valueOf(stream.clientLastReadTime));
        streamContentValues.put("type", String.valueOf(stream.type.ordinal()));
        streamContentValues.put("imageUrl", stream.getImageUrl());
        streamContentValues.put("imageUrl50", stream.getImageUrl50());
        streamContentValues.put("imageUrl150", stream.getImageUrl150());
        streamContentValues.put("imageUrl500", stream.getImageUrl500());
        // online is always written as 0.
        streamContentValues.put("online", 0);
        streamContentValues.put("created", stream.created);
        streamContentValues.put("isOwner", stream.isOwner);
        streamContentValues.put("multiLateralRoom", stream.multiLateralRoom);
        streamContentValues.put("readOnly", stream.readOnly);
        streamContentValues.put("creationDate", String.valueOf(stream.creationDate));
        streamContentValues.put("memberCount", String.valueOf(stream.memberCount));
        streamContentValues.put("userSignature", stream.userSignature);
        streamContentValues.put("disableCopy", stream.copyDisabled);
        streamContentValues.put("crossPod", stream.crossPod);
        streamContentValues.put("roomDescription", stream.roomDescription);
        streamContentValues.put("rotationId", stream.rotationId);
        streamContentValues.put("publicRoom", stream.publicRoom);
        streamContentValues.put("memberAddUserEnabled", stream.memberAddUserEnabled);
        streamContentValues.put("scheduledMeeting", stream.scheduledMeeting);

        // Use the given mute setting when present, otherwise keep the stored one.
        if (stream.muted != null) {
            streamContentValues.put("muted", stream.muted);
        } else if (existingStream != null) {
            streamContentValues.put("muted", existingStream.muted);
        }

        // The full row replaces any stored one; stream.lastMessage is not a column here, and
        // lastMessages is maintained separately by updateLastMessageForStream.
        database.insertWithOnConflictReplace("threads", null, streamContentValues);
        return stream;
    }

    public final void putMessageExtraValues(@NonNull Message message, @NonNull ContentValues cv) {
        // Shared by the update and insert paths of insertOrUpdateMessage, so both write these
        // columns the same way.
        cv.put("disclaimerText", message.disclaimerText);
        cv.put("suppressed", message.suppressed ? 1 : 0);
        cv.put("isImported", message.isImported);
        cv.put("importDate", message.importDate);
        cv.put("importUserId", message.importUserId);
        cv.put("shareCount", message.shareCount);
        cv.put("likeCount", message.likeCount);
        cv.put("isShared", message.isShared);
        cv.put("isLiked", message.isLiked);
        cv.put("isBookmarked", message.isBookmarked);
        cv.put("bookmarkDate", message.bookmarkDate);
        // A message without a share stores "0"; getMessagesByIds skips that value when collecting
        // shared ids.
        cv.put("shareMessageId", message.shareMessage == null ? "0" : message.shareMessage.messageId);
        PresentationMLContent presentationMLContent = message.getDecryptedPresentationMLContent();
        // PresentationML columns are written only when decrypted content exists, so the update
        // path keeps stored values otherwise.
        if (presentationMLContent != null) {
            cv.put("presentationML", presentationMLContent.presentationML);
            cv.put("entityJSON", presentationMLContent.entityJSON);
            cv.put("isRich", presentationMLContent.isRich);
        }
        // isFormReply is true whenever elements properties are present.
        cv.put("isFormReply", message.getSymphonyElementsProperties() != null);
    }

    public final void insertOrUpdateMessage(@NonNull Message message, @NonNull TableSet tableSet) {
        Message existingMessage = null;

        // Looks for a stored copy by messageId first, then by objectHash; a message with a null id
        // always takes the insert path.
        if (message.messageId != null) {
            existingMessage = findMessageByMessageId(message.messageId, tableSet);

            if (existingMessage == null && StringUtils.isNotEmpty(message.objectHash)) {
                existingMessage = findMessageByObjectHash(message.objectHash, tableSet);
            }
        }

        Timber.d(
                "insertMessageInternal messageId: "
                        + message.messageId
                        + ", objHash: "
                        + message.objectHash
                        + ", isExistingMessage: "
                        + (existingMessage != null));

        // The update path merges into the stored row matched by messageId; the insert path writes
        // the row and all dependent data.
        if (existingMessage != null) {
            // If no new body is set, use the old one
            if (StringUtils.isEmpty(message.body)) {
                message.body = existingMessage.body;
            }

            // If no new state is set, or if it is smaller than previous, use the previous one
            if (message.state == null && existingMessage.state != null) {
                message.state = existingMessage.state;
            } else if (message.state != null && existingMessage.state != null && existingMessage.state.isGreaterThan(message.state)) {
                message.state = existingMessage.state;
            }

            ContentValues cv = new ContentValues();
            cv.put("body", message.body);
            // created, author_name, stateDate and screenName are written as fixed literal values
            // on every update.
            cv.put("created", "0");
            cv.put("author_name", "message.author_name");
            cv.put("state", message.state.ordinal());
            cv.put("stateDate", "0");
            cv.put("isRead", message.isRead);
            cv.put("isPrivate", message.isPrivate);
            cv.put("ingestionDate", message.ingestionDate);
            cv.put("prettyName", message.prettyName);
            cv.put("screenName", "message.screenName");
            cv.put("imageUrl", message.getImageUrl());
            if (message.version != null) {
                cv.put("version", message.version.ordinal());
            }

            putMessageExtraValues(message, cv);

            // Updates the row matched by the incoming messageId.
            database.update(tableSet.messageTable, cv, "messageId" + " = ?", new String[]{message.messageId});

            // Copy the content over
            message.attachments = existingMessage.attachments;

            // Entities are inserted only when none are stored; stored entities win and are copied
            // onto the message.
            if (existingMessage.entities == null || existingMessage.entities.isEmpty()) {
                if (message.entities != null && !message.entities.isEmpty()) {
                    insertEntities(message.entities, message.messageId, tableSet.getEntitiesTable());
                }
            } else {
                message.entities = existingMessage.entities;
            }

            // Non-empty custom entities replace the stored JSON.
            if (StringUtils.isNotEmpty(message.customEntitiesString)) {
                insertCustomEntities(message.customEntitiesString, message.messageId);
            }

        } else {
            ContentValues cv = new ContentValues();
            // New row: messageId, guid, cmid, sender, body and thread are written; state and
            // version only when present.
            cv.put("messageId", message.messageId);
            cv.put("guid", message.guid);
            cv.put("type", 0);
            if (message.threadType != null) {
                cv.put("threadType", message.threadType.ordinal());
            }
            cv.put("cmid", message.cmid);
            cv.put("userId", message.userId);
            cv.put("body", message.body);
            cv.put("threadId", message.threadId);

            if (message.state != null) {
                cv.put("state", message.state.ordinal());
            }

            cv.put("ingestionDate", String.valueOf(message.ingestionDate));

            if (message.version != null) {
                cv.put("version", message.version.ordinal());
            }

            cv.put("isChime", message.chime);
            cv.put("isPrivate", message.isPrivate);
            cv.put("prettyName", message.prettyName);
            cv.put("imageUrl", message.getImageUrl());
            cv.put("eventType", message.eventType.ordinal());
            cv.put("objectHash", message.objectHash);

            putMessageExtraValues(message, cv);

            // An insert failure is logged and the dependent writes below still run.
            try {
                database.insertOrThrow(tableSet.messageTable, null, cv);
            } catch (Exception e) {
                Timber.e(e, "insert message error");
            }

            // The sender is merged without replace, and a null sender is skipped by insertContact.
            insertContact(message.from, false);

            // message.attachments must be non-null here, since upsertAttachments iterates it.
            upsertAttachments(message.attachments, tableSet);

            insertEntities(message.entities, message.messageId, tableSet.getEntitiesTable());
            insertCustomEntities(message.customEntitiesString, message.messageId);
            // Message states use the internal method so they share the caller's transaction.
            insertMessageStatesInternal(message.states);

            List<RichMessageData> richMessageDataList = message.getRichMessageData();

            if (CollectionUtils.isNotEmpty(message.getRichMessageData())) {
                for (RichMessageData richMessageData : richMessageDataList) {
                    final ContentValues values = new ContentValues();

                    // Each rich data row gets a random UUID objectID, so its rows never collide
                    // with one another.
                    values.put("objectID", UUID.randomUUID().toString());
                    values.put("streamId", message.threadId);
                    values.put("messageId", message.messageId);
                    values.put("messageData", JsonConverter.convertMapToJson(richMessageData.content));
                    values.put("type", richMessageData.type);
                    values.put("title", richMessageData.getTitle());
                    values.put("idx", richMessageData.index);

                    database.insertWithOnConflictReplace("rich_message_data", null, values);
                }
            }
        }

        if (message.shareMessage != null) {
            // The shared message is upserted recursively into the same table set; recursion stops
            // at a message with no shareMessage.
            insertOrUpdateMessage(message.shareMessage, tableSet);
        }

        // Save mapping between the message and meetingId
        if (message.meetingId != null) {
            ContentValues cv = new ContentValues();
            cv.put("message_id", message.messageId);
            cv.put("meeting_id", message.meetingId);

            database.insertWithOnConflictReplace("message_meetings", null, cv);
        }
    }

    public void updateMessageStateByMessageId(@NonNull String messageId, @NonNull Message.State state, long stateDate) {
        // Matches on the server message id column.
        updateMessageStateColumn("messageId", messageId, state, stateDate);
    }

    @NonNull
    public final Message readMessage(@NonNull Cursor cursor, @NonNull TableSet tableSet) {
        // Loads a full message with separate queries: attachments, entities, custom entities,
        // sender contact, rich data, and recursively its shared message. queryMessages and
        // getMessagesByIds do the same work in batches.
        Message message = CursorConverter.readMessageFromDB(cursor);

        // Uses getAttachmentsByStream with a messageId, so only this message's attachments in its
        // thread are read.
        message.attachments = getAttachmentsByStream(message.threadId, message.messageId, tableSet);

        List<Message> messages = Collections.singletonList(message);

        List<String> messageIds = new ArrayList<>();

        for (Message queriedMessage : messages) {
            messageIds.add(queriedMessage.messageId);
        }

        // The list holds exactly one id, so the IN clause has one placeholder.
        String query = String.format("SELECT * FROM %s WHERE %s IN (%s)", tableSet.getEntitiesTable(), "messageId",
                DatabaseUtils.makePlaceholders(messageIds.size()));
        List<Entity> entities = new ArrayList<>();

        Cursor data = database.rawQuery(query, CollectionUtils.toArray(messageIds));
        try {
            if (data.moveToFirst()) {
                do {
                    Entity entity = CursorConverter.readEntityFromDB(data);
                    entities.add(entity);
                } while (data.moveToNext());
            }
        } catch (Exception e) {
            Timber.e(e, "Error reading entities internal");
        } finally {
            CloseableUtils.closeQuietly(data);
        }

        message.entities = entities;

        // Custom entities come from the shared customEntities table whichever table set is used.
        String selectSql = String.format("SELECT %s FROM %s WHERE %s = ?", "json", "customEntities", "messageId");

        String customEntitiesJson = null;
        Cursor customEntitiesCursor = rawQueryWithArgs(selectSql, Lists.newArrayList(message.messageId));
        try {
            if (customEntitiesCursor.moveToFirst()) {
                customEntitiesJson = customEntitiesCursor.getString(0);
            }
        } catch (Exception e) {
            Timber.e(e, "Error reading custom entities string");
        } finally {
            CloseableUtils.closeQuietly(customEntitiesCursor);
        }

        message.customEntitiesString = customEntitiesJson;
        message.customEntities = EntityConverter.toCustomEntities(customEntitiesJson);

        // The sender is null when no contact row exists for the message's user id.
        message.from = getContact(message.userId);

        List<String> messageIds1 = Collections.singletonList(message.messageId);

        String query1 = String.format("SELECT * FROM %s WHERE %s in (%s)", "rich_message_data", "messageId",
                DatabaseUtils.makePlaceholders(messageIds1.size()));

        List<RichMessageData> richMessageDataList = new ArrayList<>();
        Cursor data1 = database.rawQuery(query1, CollectionUtils.toArray(messageIds1));
        try {
            if (data1.moveToFirst()) {
                do {
                    RichMessageData richMessageData = CursorConverter.readRichMessageData(data1);
                    richMessageDataList.add(richMessageData);
                } while (data1.moveToNext());
            }
        } catch (Exception e) {
            Timber.e(e, "Error reading rich message data");
        } finally {
            CloseableUtils.closeQuietly(data1);
        }

        message.setRichMessageData(richMessageDataList);

        String shareMessageId = message.shareMessageId;
        // An id of "0", stored for messages with no share, still triggers a lookup here, unlike
        // getMessagesByIds, which skips it.
        if (StringUtils.isNotEmpty(shareMessageId)) {
            message.shareMessage = findMessageByMessageId(shareMessageId, tableSet);
        }

        return message;
    }

    @NonNull
    public final Map<String, Message> getMessagesByIds(@NonNull List<String> messageIds, @NonNull TableSet tableSet) {
        // Returns a map keyed by message id, so row order is lost and duplicate ids collapse;
        // dependents are queried for all requested ids, whether found or not.
        final String query = String.format("SELECT * FROM %s WHERE %s IN (%s)",
                tableSet.messageTable, "messageId", DatabaseUtils.makePlaceholders(messageIds.size()));

        final List<String> args = Lists.newArrayList(messageIds);

        final List<String> shareMessageIds = new ArrayList<>();
        final List<String> userIds = new ArrayList<>();
        final Map<String, Message> messagesById = new HashMap<>();
        Cursor cursor = rawQueryWithArgs(query, args);
        try {
            if (cursor.moveToFirst()) {
                do {
                    Message message = CursorConverter.readMessageFromDB(cursor);
                    messagesById.put(message.messageId, message);

                    // "0" marks a message with no share, so it is not collected.
                    if (StringUtils.isNotEmpty(message.shareMessageId) && !message.shareMessageId.equals("0")) {
                        shareMessageIds.add(message.shareMessageId);
                    }

                    if (StringUtils.isNotEmpty(message.userId)) {
                        userIds.add(message.userId);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Timber.e(e, "Error while reading messages");
        } finally {
            CloseableUtils.closeQuietly(cursor);
        }

        if (CollectionUtils.isNotEmpty(messageIds)) {
            final Map<String, List<Attachment>> attachmentsByMessageId = getAttachmentsByMessageIds(messageIds, tableSet.getFilesTable());
            final Map<String, List<Entity>> entitiesByMessageId = getEntitiesByMessageIds(messageIds, tableSet.getEntitiesTable());
            final Map<String, String> customEntitiesStringByMessageId = getCustomEntitiesByMessageIds(messageIds);
            final Map<String, Contact> contactsById = getContacts(userIds);
            final Map<String, List<RichMessageData>> richMessageDataById = getRichMessageDataByMessageIds(messageIds);
            // Shared messages are loaded with one recursive call per nesting level and matched by
            // shareMessageId.
            final Map<String, Message> shareMessagesById = CollectionUtils.isEmpty(shareMessageIds)
                    ? new HashMap<>() : getMessagesByIds(shareMessageIds, tableSet);

            for (Message message : messagesById.values()) {
                message.attachments = CollectionUtils.nullToEmpty(attachmentsByMessageId.get(message.messageId));
                message.entities = CollectionUtils.nullToEmpty(entitiesByMessageId.get(message.messageId));
                message.customEntitiesString = customEntitiesStringByMessageId.get(message.messageId);
                message.customEntities = EntityConverter.toCustomEntities(message.customEntitiesString);
                message.from = contactsById.get(message.userId);
                message.setRichMessageData(CollectionUtils.nullToEmpty(richMessageDataById.get(message.messageId)));
                message.shareMessage = shareMessagesById.get(message.shareMessageId);
            }
        }
        return messagesById;
    }

    public void updateThreadIncrementUnreadCount(@NonNull String threadId) {
        // Increments the counter in SQL, so no read-modify-write happens in Java; a failure is
        // logged.
        String updateMessage = String.format("UPDATE %s SET %s = %s + 1 WHERE %s = ?", "threads", "unreadMessages",
                "unreadMessages", "threadId");
        try {
            database.execSQL(updateMessage, new String[]{threadId});
        } catch (Exception e) {
            Timber.e(e, "Failed to increment thread unread count");
        }
    }

    @NonNull
    public Completable updateThreadIncrementUnreadCountAsync(@NonNull String threadId) {
        // Completable form of updateThreadIncrementUnreadCount.
        return RxUtils.makeCompletable(() -> updateThreadIncrementUnreadCount(threadId));
    }

    public void updateThreadInformation(@NonNull String threadId, @NonNull String title, int memberCount) {
        // Updates only title and member count, the latter stored as a string.
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("memberCount", String.valueOf(memberCount));
        database.update("threads", values, "threadId = ?", new String[]{threadId});
    }

    public void updateMuteSetting(@NonNull String threadId, boolean muted) {
        // Updates only the mute flag of the thread.
        ContentValues values = new ContentValues();
        values.put("muted", muted);
        database.update("threads", values, "threadId=?", new String[]{threadId});
    }

    public void updateThreadUnreadCount(@NonNull String threadId, int unreadMsgCount, long clientLastReadTime) {
        // Overwrites both the unread count and the last read time of the thread, each stored as a
        // string.
        ContentValues threadContentValues = new ContentValues();
        threadContentValues.put("unreadMessages", String.valueOf(unreadMsgCount));
        threadContentValues.put("clientLastReadTime", String.valueOf(clientLastReadTime));
        database.update("threads", threadContentValues, "threadId" + " = ?", new String[]{threadId});
    }

    @NonNull
    public Completable updateThreadUnreadCountAsync(@NonNull String threadId, int unreadMsgCount, long clientLastReadTime) {
        // Completable form of updateThreadUnreadCount.
        return RxUtils.makeCompletable(() -> updateThreadUnreadCount(threadId, unreadMsgCount, clientLastReadTime));
    }

    @NonNull
    public List<Message> updateMessagesStuckInTransmissionState() {
        // One transaction covers the scan and all state updates; on any exception the returned
        // list is cleared, so the caller gets an empty list.
        database.beginTransaction();

        List<Message> rowsUpdatedMessages = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Selects Sending or Accepted messages whose stateDate is positive and older than now
            // minus messageLifetimeMillis. Example: now 1000000 ms gives cutoff 700000; stateDate
            // 650000 fails, 750000 stays, 0 is excluded.
            final String sql = String.format("SELECT * FROM %s WHERE %s IN (?, ?) AND %s > 0 AND %s < ?",
                    messageTables.messageTable, "state", "stateDate", "stateDate");

            String[] args = new String[]{
                    Integer.toString(Message.State.Sending.ordinal()),
                    Integer.toString(Message.State.Accepted.ordinal()),
                    Long.toString(System.currentTimeMillis() - messageLifetimeMillis)
            };

            cursor = database.rawQuery(sql, args);
            if (cursor.moveToFirst()) {
                do {
                    // readMessage runs several queries per row while this cursor is still open.
                    Message msg = readMessage(cursor, messageTables);
                    msg.state = Message.State.SendFailed;

                    ContentValues cv = new ContentValues();
                    cv.put("state", msg.state.ordinal());

                    String whereClause = String.format("%s = ?", "messageId");
                    int rowsUpdated = database.update(messageTables.messageTable, cv, whereClause, new String[]{msg.messageId});
                    // Only messages whose row was actually updated are returned to the caller.
                    if (rowsUpdated > 0) {
                        rowsUpdatedMessages.add(msg);
                    }
                } while (cursor.moveToNext());
            }

            Timber.d("updateMessagesStuckInTransmissionState: rows: %s", rowsUpdatedMessages.size());

            database.setTransactionSuccessful();
        } catch (Exception e) {
            Timber.e(e, "Failed to update messages stuck in sending state");
            rowsUpdatedMessages.clear();
        } finally {
            CloseableUtils.closeQuietly(cursor);
        }

        database.endTransaction();
        return rowsUpdatedMessages;
    }

    public final void updateMessageStateColumn(String columnName, String columnValue, Message.State messageState, long stateDateMilliseconds) {
        // The column name is spliced into the where clause; state is stored as its ordinal and
        // stateDate as given, in the direct-message table.
        database.beginTransaction();

        try {
            ContentValues cv = new ContentValues();
            cv.put("state", messageState.ordinal());
            cv.put("stateDate", stateDateMilliseconds);

            String whereClause = columnName + "=?";

            int rows = database.update(messageTables.messageTable, cv, whereClause, new String[]{columnValue});

            Timber.d("updateMessageState: " + columnName + ": " + columnValue + ", state: " + messageState.name() + ", rows: " + rows);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Timber.e(e, "Failed to update message state");
        }

        database.endTransaction();
    }

    public void updateMessageDeliveryStatus(String messageObjectHash, String messageId, Message.State state, long ingestionDate, long stateDate, String orderingInfo) {
        // An empty object hash is logged and ignored.
        if (StringUtils.isEmpty(messageObjectHash)) {
            Timber.e("Cannot update message delivery status: empty object hash");
            return;
        }

        Message localMessage = getMessageByObjectHash(messageObjectHash);
        if (localMessage == null) {
            Timber.e("Cannot update message delivery status: message not found with object hash");
            return;
        }

        ContentValues cv = new ContentValues();

        boolean updateDependentRootRecords = false;
        // A different non-empty server id is written and the dependent rows are then moved from
        // the local cmid to it.
        if (StringUtils.isNotEmpty(messageId) && !StringUtils.equals(localMessage.messageId, messageId)) {
            cv.put("messageId", messageId);
            updateDependentRootRecords = true;
        }

        // Update state only if there is no local state or the new one is greater
        if (localMessage.state == null || state.isGreaterThan(localMessage.state)) {
            // A zero ingestionDate leaves the stored date in place while the state still advances.
            if (ingestionDate != 0) {
                cv.put("ingestionDate", ingestionDate);
            }

            cv.put("state", state.ordinal());
            cv.put("stateDate", stateDate);
            cv.put("msgDeliveryResponsePayload", orderingInfo);
        }

        // Only update when there is something to update.
        if (cv.size() > 0) {
            database.beginTransaction();
            try {
                // Matches on objectHash in the messages table, the same key used for the lookup.
                int rows = database.update("messages",
                        cv,
                        "objectHash" + "=?",
                        new String[]{messageObjectHash}
                );
                Timber.d("updateMessageDeliveryStatus: where [" + "objectHash" + "=" + messageObjectHash + "] with values: [" + cv + "], rows: "
                        + rows);

                if (updateDependentRootRecords) {
                    updateMessageIdForDependentObjects(localMessage.cmid, messageId);
                }

                database.setTransactionSuccessful();
            } catch (Exception ex) {
                Timber.e(ex, "Failed to update message delivery status");
            }
            database.endTransaction();
        }
    }

    public void deleteMessagesLink(@NonNull List<String> messageIds) {
        // Removes only the channel link rows of the listed messages in one transaction; the
        // channel message rows stay until deleteMessagesFromChannel removes them.
        database.beginTransaction();
        try {
            final String clause = "messageId" + " IN (" + DatabaseUtils.makePlaceholders(messageIds.size()) + ")";

            database.delete(
                    "channels_messages_link",
                    clause,
                    messageIds.toArray(new String[messageIds.size()]));

            database.setTransactionSuccessful();
        } catch (Exception e) {
            Timber.e(e, "Failed to delete messages link for channel");
        }

        database.endTransaction();
    }
}
