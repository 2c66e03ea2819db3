/*
 * Each instance describes one entity table, chosen by its name. Each row marks a span of a
 * message's text, given by a start and end index, with entity data such as a screen name or
 * expanded URL. The constructor precomputes the messageId index statement so createTable and the
 * version 25 upgrade build the same index. upgrade applies one version step, and some steps drop
 * and rebuild the table, discarding its rows.
 */
package com.torrotra.android.core.api.schema;

import androidx.annotation.NonNull;

import com.torrotra.android.framework.ISQLiteDatabase;

import timber.log.Timber;

/**
 * Represents a table to persist entities for a message.
 *
 */
public class BaseEntitiesTable implements EntitiesColumns {
    public final String tableName;
    public final String lastMessageTableName;
    public final String messageIdIndexSql;

    public BaseEntitiesTable(String tableName) {
        this.tableName = tableName;
        // This name is fixed for every instance and is used only by the version 26 step to drop
        // that table.
        this.lastMessageTableName = "lastMessageEntities";
        // For a tableName of "entities" this yields CREATE INDEX IF NOT EXISTS entities_messageid
        // ON entities(messageId).
        this.messageIdIndexSql = "CREATE INDEX IF NOT EXISTS " + tableName + "_messageid ON " + tableName + "(" +
                                 "messageId" + ")";
    }

    /**
     * Creates the default table.
     */
    public void createTable(@NonNull ISQLiteDatabase db) {
        Timber.d("Create database table %s", tableName);
        String sql = "CREATE TABLE IF NOT EXISTS " + tableName + "(" +
                     "entityId" + " varchar(100), " +
                     "messageId" + " varchar(100), " +
                     "indexStart" + " int, " +
                     "indexEnd" + " int, " +
                     "text" + " varchar(100), " +
                     "type" + " varchar(100), " +
                     "screenName" + " varchar(100), " +
                     "prettyName" + " varchar(100), " +
                     "userType" + " varchar(100), " +
                     "expandedUrl" + " varchar(100)," +
                     "primary key (" + "messageId" + ", " + "indexStart" + ", " + "indexEnd" + ")" +
                     ")";
        db.execSQL(sql);
        db.execSQL(messageIdIndexSql);
    }

    /**
     * Update database from older version.
     */
    public void upgrade(@NonNull ISQLiteDatabase db, int oldVersion) {
        Timber.d("Upgrade database table %s to version %d", tableName, oldVersion);

        if (oldVersion == 25) {
            // Index by message ID
            db.execSQL(messageIdIndexSql);
        } else if (oldVersion == 26) {
            db.execSQL("DROP TABLE IF EXISTS " + lastMessageTableName);
        } else if (oldVersion == 40) {
            // Dropping and then recreating wipes every stored entity in this table; the new table
            // gets the current columns and the messageId index.
            db.execSQL("DROP TABLE IF EXISTS " + tableName);
            createTable(db);
        } else if (oldVersion == 41) {
            db.execSQL("DROP TABLE IF EXISTS " + tableName);
            createTable(db);
        }
    }
}
