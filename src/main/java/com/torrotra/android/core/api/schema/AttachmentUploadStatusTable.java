/*
 * Creates a table recording, per file id, whether that file's upload finished, with the flag held
 * in an int column.
 */
package com.torrotra.android.core.api.schema;

import androidx.annotation.NonNull;

import com.torrotra.android.framework.ISQLiteDatabase;

import timber.log.Timber;

public class AttachmentUploadStatusTable {
    public static final String TABLE_NAME = "attachment_upload_status";
    public static final String COL_FILE_ID = "fileId";
    public static final String COL_IS_UPLOAD_COMPLETE = "is_upload_complete";

    public static void createTable(@NonNull ISQLiteDatabase db) {
        Timber.d("Create database table %s", TABLE_NAME);
        String sql = "CREATE TABLE IF NOT EXISTS " +
                TABLE_NAME +
                "(" + COL_FILE_ID + " varchar(100) primary key, " +
                COL_IS_UPLOAD_COMPLETE + " int" +
                ")";
        db.execSQL(sql);
    }

}
