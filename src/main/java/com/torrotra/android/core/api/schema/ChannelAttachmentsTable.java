/*
 * Defines channel_files, which has the same column layout as the files attachment table but is
 * kept separately for channel attachments. createTable builds the columns and a single unique
 * index. upgrade has one step, for version 33, which adds localUri to older tables. Unlike the
 * files table, no messageId index is created here.
 */
package com.torrotra.android.core.api.schema;

import androidx.annotation.NonNull;

import com.torrotra.android.framework.ISQLiteDatabase;
import com.torrotra.android.utils.DatabaseUtils;

import timber.log.Timber;

/**
 * The {@link ChannelAttachmentsTable} class contains channel attachments.
 *
 */
public class ChannelAttachmentsTable implements AttachmentsColumns {
    public static final String TABLE_NAME = "channel_files";
    /**
     * Resolves to "channel_filesStreamMessageIndex", which differs from the files table's index
     * name because SQLite index names share one namespace per database.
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

        // objectID is the primary key, so inserting an attachment again with a known objectID
        // conflicts instead of adding a second row.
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

        // The index must be created after the table above, and IF NOT EXISTS keeps a repeated
        // createTable call from failing.
        String createIndexSql =
                "CREATE UNIQUE INDEX IF NOT EXISTS " + INDEX_STREAM_MESSAGE + " ON " + TABLE_NAME +
                        "(objectID,stream,messageId)";
        db.execSQL(createIndexSql);
    }

    /**
     * Update database from older version.
     */
    public static void upgrade(@NonNull ISQLiteDatabase db, int oldVersion) {
        Timber.d("Upgrade database table %s to version %d", TABLE_NAME, oldVersion);
        // Any oldVersion other than 33 only logs and changes nothing.
        if (oldVersion == 33) {
            // File uri
            DatabaseUtils.addColumnSafely(db, TABLE_NAME, "localUri", "int");
        }
    }
}
