/*
 * Defines the files table, which holds one row per attachment keyed by objectID and linked to its
 * message by messageId. createTable builds the full current schema plus two indexes. upgrade
 * brings an older database forward by applying the single step for the given version, adding the
 * columns or index that step introduced. deleteAttachments removes all rows of one message.
 * Because creation uses IF NOT EXISTS, an existing table is left untouched, so existing installs
 * gain new columns only through upgrade.
 */
package com.torrotra.android.core.api.schema;

import androidx.annotation.NonNull;

import com.torrotra.android.framework.ISQLiteDatabase;
import com.torrotra.android.utils.DatabaseUtils;

import timber.log.Timber;

/**
 * The {@link AttachmentsTable} class contains attachments.
 *
 */
public class AttachmentsTable implements AttachmentsColumns {
    public static final String TABLE_NAME = "files";
    /**
     * Resolves to "filesStreamMessageIndex" and names the unique index built at the end of
     * createTable.
     */
    public static final String INDEX_STREAM_MESSAGE = TABLE_NAME + "StreamMessageIndex";

    /**
     * Creates the default table.
     *
     */
    public static void createTable(@NonNull ISQLiteDatabase db) {
        Timber.d("Create database table %s", TABLE_NAME);
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS ");
        sb.append(TABLE_NAME);
        sb.append("(");

        // Any column added to this list for new installs also needs a matching upgrade branch, or
        // tables created by older versions will lack it.
        sb.append("objectID")
          .append(" varchar(100) primary key, ");
        sb.append("date")
          .append(" varchar(100), ");
        sb.append("stream")
          .append(" varchar(100), ");
        sb.append("messageId")
          .append(" varchar(100), ");
        sb.append("creatorId")
          .append(" varchar(100), ");
        sb.append("fileId")
          .append(" varchar(100), ");
        sb.append("fileType")
          .append(" varchar(100), ");
        sb.append("mimeType")
          .append(" varchar(100), ");
        sb.append("tinyThumbnail")
          .append(" varchar(100), ");
        sb.append("smallThumbnail")
          .append(" varchar(100), ");
        sb.append("medThumbnail")
          .append(" varchar(100), ");
        sb.append("largeThumbnail")
          .append(" varchar(100), ");
        sb.append("filename")
          .append(" varchar(100), ");
        sb.append("size")
          .append(" int, ");
        sb.append("name")
          .append(" varchar(100), ");
        sb.append("type")
          .append(" int, ");
        sb.append("height")
          .append(" int, ");
        sb.append("width")
          .append(" int, ");
        sb.append("thumbnailHeight")
          .append(" int, ");
        sb.append("thumbnailWidth")
          .append(" int, ");
        sb.append("localUri")
          .append(" varchar(100), ");
        sb.append("encryptedFileKey")
          .append(" varchar(200), ");
        sb.append("encrypted")
          .append(" int");

        sb.append(")");
        db.execSQL(sb.toString());

        // The unique index over objectID, stream and messageId can only be created after the table
        // statement above has run.
        String createIndexSql =
                "CREATE UNIQUE INDEX IF NOT EXISTS " + INDEX_STREAM_MESSAGE + " ON " + TABLE_NAME +
                        "(objectID,stream,messageId)";
        db.execSQL(createIndexSql);
        // This is the same messageId index that the version 25 step adds, so fresh and upgraded
        // databases end up with the same indexes. It lets deleteAttachments find a message's rows
        // without scanning the whole table.
        db.execSQL("CREATE INDEX IF NOT EXISTS " + TABLE_NAME + "_messageid ON " + TABLE_NAME + "(" +
                   "messageId" + ")");
    }

    /**
     * Update database from older version.
     */
    public static void upgrade(@NonNull ISQLiteDatabase db, int oldVersion) {
        Timber.d("Upgrade database table %s to version %d", TABLE_NAME, oldVersion);
        // Only the branch matching oldVersion runs, and any other value only logs. For example,
        // oldVersion 16 adds just encryptedFileKey and none of the dimension columns from version
        // 14.
        if (oldVersion == 14) {
            // Add file thumbnail image dimensions
            DatabaseUtils.addColumnSafely(db, TABLE_NAME, "height", "int");
            DatabaseUtils.addColumnSafely(db, TABLE_NAME, "width", "int");
            DatabaseUtils.addColumnSafely(db, TABLE_NAME, "thumbnailWidth", "int");
            DatabaseUtils.addColumnSafely(db, TABLE_NAME, "thumbnailHeight", "int");
        } else if (oldVersion == 16) {
            // Encrypted file key
            DatabaseUtils.addColumnSafely(db, TABLE_NAME, "encryptedFileKey", "varchar(200)");
        } else if (oldVersion == 25) {
            // Index by message ID
            db.execSQL("CREATE INDEX IF NOT EXISTS " + TABLE_NAME + "_messageid ON " + TABLE_NAME + "(" +
                       "messageId" + ")");
        } else if (oldVersion == 33) {
            // File uri
            DatabaseUtils.addColumnSafely(db, TABLE_NAME, "localUri", "int");
        }
    }

    /**
     * Deletes every attachment row whose messageId equals the argument. The id is bound as a
     * parameter rather than spliced into the SQL, and a message with no attachments simply deletes
     * zero rows.
     */
    public static void deleteAttachments(@NonNull ISQLiteDatabase db, String messageId) {
        db.delete(TABLE_NAME, "messageId=?", new String[]{messageId});
    }
}
