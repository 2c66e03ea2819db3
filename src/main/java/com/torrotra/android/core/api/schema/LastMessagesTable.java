package com.torrotra.android.core.api.schema;

import androidx.annotation.NonNull;

import com.torrotra.android.framework.ISQLiteDatabase;
import com.torrotra.android.utils.DatabaseUtils;

import timber.log.Timber;

/**
 * Represents a database table, containing identifiers to the latest (last)
 * message in each thread.
 */
public class LastMessagesTable {

    /** Table name */
    public static final String TABLE_NAME = "lastMessages";
    /** Column name, thread id */
    public static final String COL_THREAD_ID = "threadId";
    /** Column name, ingestion date */
    public static final String COL_INGESTION_DATE = "ingestionDate";
    /** Column name, message id */
    public static final String COL_MESSAGE_ID = "messageId";

    /** Column name, id of sender */
    public static final String LEGACY_COL_SENDER_ID = "senderId";
    /** Column name, pretty name of sender */
    public static final String LEGACY_COL_SENDER_NAME = "senderName";
    /** Column name, body of last message */
    public static final String LEGACY_COL_BODY = "body";
    /** Column name, eventtype of last message */
    public static final String LEGACY_COL_EVENT_TYPE = "eventType";
    /** Column name, type of suppression */
    public static final String LEGACY_COL_SUPPRESSED = "suppressed";
    /** Column name, state of last message */
    public static final String LEGACY_COL_MESSAGE_STATE = "messageState";
    /** Column name, ef result status */
    public static final String LEGACY_COL_EF_RESULT_STATUS = "efResultStatus";


    /**
     * Create the last messages table, which contain message id's and their
     * corresponding thread id.
     *
     * @param database the database
     */
    public static void createTable(@NonNull final ISQLiteDatabase database) {
        Timber.d("Create database table %s", TABLE_NAME);
        // threadId is the primary key, so each thread has at most one row and a second insert for
        // the same thread conflicts. The messageId foreign key points at the messageId column of
        // the messages table, and SQLite checks it only when foreign keys are enabled on the
        // connection.
        String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + COL_THREAD_ID
                + " varchar(100) primary key, "
                + COL_INGESTION_DATE
                + " long long, "
                + COL_MESSAGE_ID
                + " varchar(100), "
                + "FOREIGN KEY (" + COL_MESSAGE_ID + ") REFERENCES " + MessagesTable.TABLE_NAME + "(" + COL_MESSAGE_ID + "));";
        database.execSQL(sql);
    }

    /**
     * Applies the changes of the given database version to this table.
     *
     * @param database the database
     * @param version the current version of the database.
     */
    public static void upgrade(@NonNull ISQLiteDatabase database, int version) {
        Timber.d("Upgrade database table %s to version %d", TABLE_NAME, version);

        // Each block matches one exact version, not a range. upgrade must therefore be called once
        // for every intermediate version, in ascending order, or the steps of skipped versions
        // never run.
        if (version == 10) {
            DatabaseUtils.addColumnSafely(database, TABLE_NAME, LEGACY_COL_SENDER_ID, "varchar(100)");
            DatabaseUtils.addColumnSafely(database, TABLE_NAME, LEGACY_COL_SENDER_NAME, "varchar(100)");
        }
        if (version == 18) {
            DatabaseUtils.addColumnSafely(database, TABLE_NAME, LEGACY_COL_MESSAGE_STATE, "int");
        }
        if (version == 24) {
            DatabaseUtils.addColumnSafely(database, TABLE_NAME, LEGACY_COL_EF_RESULT_STATUS, "int");
        }

        // The copy must run before the rebuild below, because the rebuild drops the legacy columns
        // it reads. It needs the columns added for versions 10, 18 and 24 to exist. Legacy columns
        // are mapped onto new names: senderId to userId, senderName to prettyName, messageState to
        // state, and efResultStatus to msgDeliveryResponsePayload. INSERT OR IGNORE skips any row
        // whose messageId is already in messages, and the stored message is kept.
        if (version == 26) {
            // Move the legacy message data into the messages table
            database.execSQL(
                    "INSERT OR IGNORE INTO " + MessagesTable.TABLE_NAME
                            + "(" + "threadId"
                            + ", " + "ingestionDate"
                            + ", " + "messageId"
                            + ", " + "body"
                            + ", " + "eventType"
                            + ", " + "suppressed"
                            + ", " + "userId"
                            + ", " + "prettyName"
                            + ", " + "state"
                            + ", " + "msgDeliveryResponsePayload"
                            + ") SELECT " + COL_THREAD_ID
                            + ", " + COL_INGESTION_DATE
                            + ", " + COL_MESSAGE_ID
                            + ", " + LEGACY_COL_BODY
                            + ", " + LEGACY_COL_EVENT_TYPE
                            + ", " + LEGACY_COL_SUPPRESSED
                            + ", " + LEGACY_COL_SENDER_ID
                            + ", " + LEGACY_COL_SENDER_NAME
                            + ", " + LEGACY_COL_MESSAGE_STATE
                            + ", " + LEGACY_COL_EF_RESULT_STATUS
                            + " FROM " + TABLE_NAME
            );

            // Rebuild the table without the legacy columns
            StringBuilder createLastMessagesTable = new StringBuilder();
            // SQLite cannot drop these columns in place, so the table is rebuilt: create a backup
            // table with only threadId, ingestionDate and messageId, copy those three columns,
            // drop the old table, then rename the backup. The four statements are joined into one
            // semicolon-separated string.
            createLastMessagesTable.append("CREATE TABLE ")
                    .append("lastMessageTable_Backup")
                    .append("(")
                    .append(LastMessagesTable.COL_THREAD_ID)
                    .append(" varchar(100) primary key, ")
                    .append(LastMessagesTable.COL_INGESTION_DATE)
                    .append(" long long, ")
                    .append(LastMessagesTable.COL_MESSAGE_ID)
                    .append(" varchar(100), FOREIGN KEY(")
                    .append(LastMessagesTable.COL_MESSAGE_ID)
                    .append(") REFERENCES ")
                    .append(MessagesTable.TABLE_NAME)
                    .append("(")
                    .append("messageId")
                    .append(")); INSERT INTO ")
                    .append("lastMessageTable_Backup")
                    .append(" ( ")
                    .append(LastMessagesTable.COL_THREAD_ID)
                    .append(", ")
                    .append(LastMessagesTable.COL_INGESTION_DATE)
                    .append(", ")
                    .append(LastMessagesTable.COL_MESSAGE_ID)
                    .append(" ) SELECT ")
                    .append(LastMessagesTable.COL_THREAD_ID)
                    .append(", ")
                    .append(LastMessagesTable.COL_INGESTION_DATE)
                    .append(", ")
                    .append(LastMessagesTable.COL_MESSAGE_ID)
                    .append(" FROM ")
                    .append(LastMessagesTable.TABLE_NAME)
                    .append("; DROP TABLE ")
                    .append(LastMessagesTable.TABLE_NAME)
                    .append(";  ALTER TABLE ")
                    .append("lastMessageTable_Backup")
                    .append(" RENAME TO ")
                    .append(LastMessagesTable.TABLE_NAME)
                    .append(";");

            database.execSQL(createLastMessagesTable.toString());
        }
    }
}
