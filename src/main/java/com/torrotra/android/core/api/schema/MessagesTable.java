/*
 * Defines the SQLite schema of the messages table. createTable builds the full current column set
 * in one statement, then adds four indexes on top of it. upgrade applies only the change tied to
 * one schema version per call. Every column that upgrade adds already appears in createTable, and
 * every index statement in both methods uses IF NOT EXISTS, so running an upgrade index step on a
 * freshly built table changes nothing.
 */
package com.torrotra.android.core.api.schema;

import androidx.annotation.NonNull;

import com.torrotra.android.framework.ISQLiteDatabase;
import com.torrotra.android.utils.DatabaseUtils;

import timber.log.Timber;

/**
 * Represents a database table, containing exchanged messages.
 */
public class MessagesTable implements MessagesColumns {

    /** Table name */
    public static final String TABLE_NAME = "messages";

    /** Index name */
    public static final String INDEX_THREAD_ID_INGESTION_DATE_MESSAGE_ID = "messages_threadid_ingestiondate_messageid";

    /**
     * Create the messages table, which contain all messages.
     *
     * @param database the database
     */
    public static void createTable(@NonNull final ISQLiteDatabase database) {
        Timber.d("Create database table %s", TABLE_NAME);
        // SQLite does not enforce declared varchar lengths, so body or entityJSON can hold text
        // longer than 100 characters. The types long long and long contain none of INT, CHAR, TEXT
        // or REAL, so ingestionDate and bookmarkDate get NUMERIC affinity. Because messageId is
        // the primary key, a second row with the same id is rejected unless the insert uses an OR
        // clause.
        String sql = "CREATE TABLE IF NOT EXISTS "
                + TABLE_NAME
                + "("
                + "messageId"
                + " varchar(100) primary key, "
                + "type"
                + " int, "
                + "threadType"
                + " int, "
                + "threadId"
                + " varchar(100), "
                + "author_name"
                + " varchar(100), "
                + "cmid"
                + " varchar(100), "
                + "guid"
                + " varchar(100), "
                + "userId"
                + " varchar(100), "
                + "sentbyemail"
                + " varchar(100), "
                + "emailSubject"
                + " varchar(100), "
                + "body"
                + " varchar(100), "
                + "sentbysmsdate"
                + " varchar(100), "
                + "created"
                + " varchar(100), "
                + "sentbyemaildate"
                + " varchar(100), "
                + "inboundmessagetype"
                + " varchar(100), "
                + "sentbysms"
                + " varchar(100), "
                + "emailtext"
                + " varchar(100), "
                + "state"
                + " varchar(100), "
                + "stateDate"
                + " varchar(100), "
                + "encryptMode"
                + " int, "
                + "isRead"
                + " int, "
                + "isConfidential"
                + " int, "
                + "isOTR"
                + " int, "
                + "isReadReceipt"
                + " int, "
                + "OTRTimer"
                + " int, "
                + "isSpecialMessage"
                + " int, "
                + "version"
                + " int, "
                + "ingestionDate"
                + " long long, "
                + "isPrivate"
                + " int, "
                + "isBlast"
                + " int, "
                + "copyDisabled"
                + " int, "
                + "isChime"
                + " int, "
                + "prettyName"
                + " varchar(200), "
                + "screenName"
                + " varchar(200), "
                + "imageUrl"
                + " varchar(400), "
                + "eventType"
                + " int, "
                + "shareCount"
                + " int, "
                + "likeCount"
                + " int, "
                + "isShared"
                + " int, "
                + "isLiked"
                + " int, "
                + "isBookmarked"
                + " int, "
                + "bookmarkDate"
                + " long, "
                + "isImported"
                + " int, "
                + "importDate"
                + " int, "
                + "importUserId"
                + " varchar(100), "
                + "shareMessageId"
                + " varchar(100), "
                + "shareChannelId"
                + " varchar(100), "
                + "suppressed"
                + " int, "
                + "disclaimerText"
                + " varchar(100),"
                + "objectHash"
                + " varchar(100),"
                + "msgDeliveryResponsePayload"
                + " varchar(200), "
                + "presentationML"
                + " varchar(100), "
                + "entityJSON"
                + " varchar(100), "
                + "isRich"
                + " int, "
                + "isFormReply"
                + " int)";
        // The table must exist before the index statements below run, because CREATE INDEX on a
        // missing table fails.
        database.execSQL(sql);
        // The column order matters: a query filtering on threadId can use this index, and one that
        // also sorts by ingestionDate can read rows already in index order.
        sql =
                "CREATE INDEX IF NOT EXISTS "
                        + INDEX_THREAD_ID_INGESTION_DATE_MESSAGE_ID
                        + " ON "
                        + TABLE_NAME
                        + "("
                        + "threadId"
                        + ","
                        + "ingestionDate"
                        + ","
                        + "messageId"
                        + ")";
        database.execSQL(sql);

        // SQLite treats NULLs as distinct in a unique index, so any number of rows without an
        // objectHash may coexist, but two rows with the same non-null hash cannot.
        sql =
                "CREATE UNIQUE INDEX IF NOT EXISTS "
                        + "messages_objecthash"
                        + " ON "
                        + TABLE_NAME
                        + "("
                        + "objectHash"
                        + ")";
        database.execSQL(sql);

        // The same rule applies to cmid: a non-null cmid can appear in only one row.
        sql =
                "CREATE UNIQUE INDEX IF NOT EXISTS "
                        + "messages_cmid"
                        + " ON "
                        + TABLE_NAME
                        + "("
                        + "cmid"
                        + ")";
        database.execSQL(sql);

        // This index is not unique, so many messages may share one state value. It only speeds up
        // lookups by state.
        sql =
                "CREATE INDEX IF NOT EXISTS "
                        + "messages_state"
                        + " ON "
                        + TABLE_NAME
                        + "("
                        + "state"
                        + ")";
        database.execSQL(sql);
    }

    /**
     * Applies the changes of the given database version to this table.
     *
     * @param database the database
     * @param version the current version of the database.
     */
    public static void upgrade(@NonNull ISQLiteDatabase database, int version) {
        // Each branch tests for equality, so one call applies only the step for exactly that
        // version. A call with version 5 changes nothing, and moving a table from version 3 to 10
        // needs the steps for 4 and 9, each applied by its own call.
        Timber.d("Upgrade database table %s to version %d", TABLE_NAME, version);
        if (version == 4) {
            DatabaseUtils.addColumnSafely(database, TABLE_NAME, "disclaimerText", "varchar(100)");
        }
        if (version == 9) {
            DatabaseUtils.addColumnSafely(database, TABLE_NAME, "isImported", "int");
            DatabaseUtils.addColumnSafely(database, TABLE_NAME, "importDate", "int");
            DatabaseUtils.addColumnSafely(database, TABLE_NAME, "importUserId", "varchar(100)");
        }
        if (version == 19) {
            // objectHash is added before its unique index is built. At that moment no existing row
            // has been given a hash, so building the index cannot hit a duplicate.
            DatabaseUtils.addColumnSafely(database, TABLE_NAME, "objectHash", "varchar(100)");
            DatabaseUtils.addColumnSafely(database, TABLE_NAME, "msgDeliveryResponsePayload", "varchar(200)");
            final String sql = "CREATE UNIQUE INDEX IF NOT EXISTS " + "messages_objecthash" + " ON " + TABLE_NAME + "(" + "objectHash" + ")";
            database.execSQL(sql);
        }
        if (version == 25) {
            // Building this unique index fails if existing rows already share a non-null cmid
            // value.
            final String sql = "CREATE UNIQUE INDEX IF NOT EXISTS " + "messages_cmid" + " ON " + TABLE_NAME + "(" + "cmid" + ")";
            database.execSQL(sql);
        }
        if (version == 27) {
            final String sql = "CREATE INDEX IF NOT EXISTS " + "messages_state" + " ON " + TABLE_NAME + "(" + "state" + ")";
            database.execSQL(sql);
        }
        if (version == 29) {
            DatabaseUtils.addColumnSafely(database, TABLE_NAME, "isBookmarked", "int");
        }
        if (version == 31) {
            DatabaseUtils.addColumnSafely(database, TABLE_NAME, "bookmarkDate", "long");
        }
        if (version == 36) {
            DatabaseUtils.addColumnSafely(database, TABLE_NAME, "presentationML", "varchar(100)");
            DatabaseUtils.addColumnSafely(database, TABLE_NAME, "entityJSON", "varchar(100)");
        }
        if (version == 37) {
            DatabaseUtils.addColumnSafely(database, TABLE_NAME, "isRich", "int");
        }
        if (version == 38) {
            DatabaseUtils.addColumnSafely(database, TABLE_NAME, "isFormReply", "int");
        }
    }
}
