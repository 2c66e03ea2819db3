/*
 * Defines channel_messages, one row per message keyed by messageId, with threadId linking each
 * message to its conversation. Flag, counter and text columns hold the message's content and
 * state. createTable builds the latest column set and a composite index, and upgrade applies the
 * single step for the given oldVersion, adding the columns introduced at that version. Since the
 * table is created with IF NOT EXISTS, existing databases gain new columns only through upgrade,
 * so every column added to the create statement also needs a branch there.
 */
package com.torrotra.android.core.api.schema;

import androidx.annotation.NonNull;

import com.torrotra.android.framework.ISQLiteDatabase;
import com.torrotra.android.utils.DatabaseUtils;

import timber.log.Timber;

/**
 * The {@link ChannelMessagesTable} class contains channel messages.
 *
 */
public class ChannelMessagesTable implements MessagesColumns {
    public static final String TABLE_NAME = "channel_messages";
    /**
     * Resolves to "channel_messages_threadid_ingestiondate_messageid", which lists the index's key
     * columns in order.
     */
    public static final String INDEX_THREAD_ID_INGESTION_DATE_MESSAGE_ID =
            TABLE_NAME + "_threadid_ingestiondate_messageid";

    /**
     * Creates the default table.
     *
     */
    public static void createTable(@NonNull ISQLiteDatabase db) {
        Timber.d("Create database table %s", TABLE_NAME);

        String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                     "messageId" + " varchar(100) primary key, " +
                     "type" + " int, " +
                     "threadType" + " int, " +
                     "threadId" + " varchar(100), " +
                     "author_name" + " varchar(100), " +
                     "cmid" + " varchar(100), " +
                     "guid" + " varchar(100), " +
                     "userId" + " varchar(100), " +
                     "sentbyemail" + " varchar(100), " +
                     "emailSubject" + " varchar(100), " +
                     "body" + " varchar(100), " +
                     "sentbysmsdate" + " varchar(100), " +
                     "created" + " varchar(100), " +
                     "sentbyemaildate" + " varchar(100), " +
                     "inboundmessagetype" + " varchar(100), " +
                     "sentbysms" + " varchar(100), " +
                     "emailtext" + " varchar(100), " +
                     "state" + " varchar(100), " +
                     "stateDate" + " varchar(100), " +
                     "encryptMode" + " int, " +
                     "isRead" + " int, " +
                     "isConfidential" + " int, " +
                     "isOTR" + " int, " +
                     "isReadReceipt" + " int, " +
                     "OTRTimer" + " int, " +
                     "isSpecialMessage" + " int, " +
                     "version" + " int, " +
                     "ingestionDate" + " long long, " +
                     "isPrivate" + " int, " +
                     "isBlast" + " int, " +
                     "copyDisabled" + " int, " +
                     "isChime" + " int, " +
                     "prettyName" + " varchar(200), " +
                     "screenName" + " varchar(200), " +
                     "imageUrl" + " varchar(400), " +
                     "eventType" + " int, " +
                     "shareCount" + " int, " +
                     "likeCount" + " int, " +
                     "isShared" + " int, " +
                     "isLiked" + " int, " +
                     "isBookmarked" + " int, " +
                     "bookmarkDate" + " long, " +
                     "isImported" + " int, " +
                     "importDate" + " int, " +
                     "importUserId" + " varchar(100), " +
                     "shareMessageId" + " varchar(100), " +
                     "shareChannelId" + " varchar(100), " +
                     "suppressed" + " int, " +
                     "disclaimerText" + " varchar(100)," +
                     "objectHash" + " varchar(100)," +
                     "msgDeliveryResponsePayload" + " varchar(200), " +
                     "presentationML" + " varchar(100), " +
                     "entityJSON" + " varchar(100), " +
                     "isRich" + " int, " +
                     "isFormReply" + " int" +
                     ")";
        // The table must exist before the index statement that follows it runs.
        db.execSQL(sql);

        // Column order matters here: the index serves lookups by threadId alone, by threadId plus
        // ingestionDate, or by all three, but not by ingestionDate alone.
        db.execSQL("CREATE INDEX IF NOT EXISTS " + INDEX_THREAD_ID_INGESTION_DATE_MESSAGE_ID +
                   " ON " + TABLE_NAME + "(" +
                   "threadId" + "," + "ingestionDate" + "," + "messageId" + ")");
    }

    /**
     * Update database from older version.
     */
    public static void upgrade(@NonNull ISQLiteDatabase db, int oldVersion) {
        Timber.d("Upgrade database table %s to version %d", TABLE_NAME, oldVersion);
        // Only the matching branch runs. For example, oldVersion 36 adds presentationML and
        // entityJSON, while a version with no branch, such as 22, only logs.
        if (oldVersion == 21) {
            DatabaseUtils.addColumnSafely(db, TABLE_NAME, "objectHash", "varchar(100)");
            DatabaseUtils.addColumnSafely(db, TABLE_NAME, "msgDeliveryResponsePayload", "varchar(200)");

        } else if (oldVersion == 30) {
            // Add a column to store whether the message is bookmarked.
            DatabaseUtils.addColumnSafely(db, TABLE_NAME, "isBookmarked", "int");

        } else if (oldVersion == 31) {
            // Add a column to store the date the message was bookmarked.
            DatabaseUtils.addColumnSafely(db, TABLE_NAME, "bookmarkDate", "long");

        } else if (oldVersion == 36) {
            // Adds certain columns
            DatabaseUtils.addColumnSafely(db, TABLE_NAME, "presentationML", "varchar(100)");
            DatabaseUtils.addColumnSafely(db, TABLE_NAME, "entityJSON", "varchar(100)");
        } else if (oldVersion == 37) {
            // Store the isRich flag
            DatabaseUtils.addColumnSafely(db, TABLE_NAME, "isRich", "int");
        } else if (oldVersion == 38) {
            // Store the isFormReply flag
            DatabaseUtils.addColumnSafely(db, TABLE_NAME, "isFormReply", "int");
        }
    }
}
