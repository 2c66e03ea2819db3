/*
 * Names the conversation entities table and passes its creation and upgrade to one shared
 * BaseEntitiesTable. It is built the same way as ChannelEntitiesTable, which differs only in the
 * table name.
 */
package com.torrotra.android.core.api.schema;

import androidx.annotation.NonNull;

import com.torrotra.android.framework.ISQLiteDatabase;

/**
 * The 'entities' table: entities of conversation messages.
 */
public class EntitiesTable {
    public static final String TABLE_NAME = "entities";

    public static final BaseEntitiesTable TABLE = new BaseEntitiesTable(TABLE_NAME);

    public static void createTable(@NonNull ISQLiteDatabase db) {
        TABLE.createTable(db);
    }

    public static void upgrade(@NonNull ISQLiteDatabase db, int oldVersion) {
        TABLE.upgrade(db, oldVersion);
    }
}
