package com.torrotra.android.core.api.schema;

import androidx.annotation.NonNull;

import com.torrotra.android.core.api.coreObjects.Message;
import com.torrotra.android.core.api.coreObjects.MessageState;
import com.torrotra.android.framework.ISQLiteDatabase;

import timber.log.Timber;

/**
 * Represents a database table, containing message state information, such as which user has read which message.
 */
public class MessageStatesTable {
    /** Table name */
    public static final String TABLE_NAME = "message_states";

    /** Index name for the table */
    public static final String INDEX_MESSAGE_STATES = "MessageStatesIndex";

    /** Column name, objectID */
    public static final String COL_OBJECT_ID = "objectID";

    /** Column name, stream id */
    public static final String COL_STREAM = "stream";

    /** Column name, message id */
    public static final String COL_MESSAGE = "message";

    /** Column name, id of user */
    public static final String COL_USER = "user";

    /** Column name, status of the message for the user */
    public static final String COL_STATUS = "status";

    /** Column name, time when message state was last saved */
    public static final String COL_DATE = "date";

    /** Column name, initiators (senders) Name */
    public static final String COL_PRETTY_NAME = "prettyName";

    /** Column name, timestamp of last change */
    public static final String COL_TIMESTAMP = "timestamp";

    /**
     * Create the message states table, which contain information of recipients
     * of messages and their status.
     *
     * @param database the database
     */
    public static void createTable(@NonNull final ISQLiteDatabase database) {
        Timber.d("Create database table %s", TABLE_NAME);
        // objectID is the only key. The status column holds enum ordinals, so reordering the
        // constants of the enum stored here changes the meaning of rows already on disk.
        String sql = "CREATE TABLE IF NOT EXISTS "
                + TABLE_NAME
                + "("
                + COL_OBJECT_ID
                + " varchar(100) primary key, "
                + COL_STREAM
                + " varchar(100), "
                + COL_MESSAGE
                + " varchar(100), "
                + COL_STATUS
                + " int, "
                + COL_DATE
                + " varchar(100), "
                + COL_USER
                + " varchar(100), "
                + COL_PRETTY_NAME
                + " varchar (200), "
                + COL_TIMESTAMP
                + " long long)";
        database.execSQL(sql);
        sql =
                "CREATE INDEX IF NOT EXISTS "
                        + INDEX_MESSAGE_STATES
                        + " ON "
                        + TABLE_NAME
                        + "("
                        + COL_OBJECT_ID
                        + ","
                        + COL_STREAM
                        + ","
                        + COL_MESSAGE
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
        Timber.d("Upgrade database table %s to version %d", TABLE_NAME, version);

        // These calls rewrite Message.State ordinals into StatusByUser ordinals. Each call selects
        // rows by the old ordinal, so a row already rewritten can match a later call if a new
        // ordinal equals a later old one. Their order therefore matters whenever the ordinals of
        // the two enums overlap.
        if (version == 20) {
            updateStatus(database, Message.State.ReadByAll, MessageState.StatusByUser.UserRead);
            updateStatus(database, Message.State.DeliveredToAll, MessageState.StatusByUser.UserDelivered);
            updateStatus(database, Message.State.Sent, MessageState.StatusByUser.UserSent);
            updateStatus(database, Message.State.Imported, MessageState.StatusByUser.Imported);
        }
    }

    /**
     * Replaces a stored message state by a per-user status and rebuilds the object id of the affected rows.
     *
     * @param database the database
     * @param oldState the stored state to replace
     * @param newState the per-user status to store instead
     */
    public static void updateStatus(@NonNull ISQLiteDatabase database, @NonNull Message.State oldState, @NonNull MessageState.StatusByUser newState) {
        final StringBuilder sb = new StringBuilder();
        // The new objectID joins message, user and the new ordinal. For example, message "m1",
        // user "u2" and ordinal 3 give "m1_u2_3_v2". SQLite reads the double-quoted "_" and "_v2"
        // as string literals only because no column carries those names.
        sb.append("UPDATE ").append(MessageStatesTable.TABLE_NAME)
                .append(" SET ").append(MessageStatesTable.COL_STATUS).append(" = ").append(newState.ordinal()).append(", ")
                .append(MessageStatesTable.COL_OBJECT_ID).append(" = ")
                .append(MessageStatesTable.COL_MESSAGE).append("||\"_\"||").append(MessageStatesTable.COL_USER).append("||\"_\"||").append(newState.ordinal())
                .append("||\"_v2\" ").append("WHERE ").append(MessageStatesTable.COL_STATUS).append(" = ").append(oldState.ordinal()).append(";");
        database.execSQL(sb.toString());
    }
}
