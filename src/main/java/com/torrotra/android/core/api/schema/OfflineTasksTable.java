package com.torrotra.android.core.api.schema;

import androidx.annotation.NonNull;

import com.torrotra.android.framework.ISQLiteDatabase;

import timber.log.Timber;

/**
 * Represents a database table, containing information, such as which messages to send or resend when back online (given
 * that the app wasn't online previously).
 */
public class OfflineTasksTable {

    /** Table name */
    public static final String TABLE_NAME = "offlineTasks";

    /** Column name, objectID */
    public static final String COL_OBJECT_ID = "objectID";

    /** Column name, offline task type */
    public static final String COL_TASK_TYPE = "taskType";

    /** Column name, time of caching*/
    public static final String COL_TIMESTAMP= "timestamp";

    /** Column name, ref id*/
    public static final String COL_REF_ID= "refId";


    /**
     * Create the offlineTasks table, which contains offline tasks.
     *
     * @param database the database
     */
    public static void createTable(@NonNull final ISQLiteDatabase database) {
        Timber.d("Create database table %s", TABLE_NAME);
        // objectID is the primary key, so each task id is stored once. refId is NOT NULL, so
        // inserting a task without one fails with a constraint error. "long long" has no INT in
        // its name, so SQLite gives it NUMERIC affinity and keeps whole numbers as integers.
        String sql = "CREATE TABLE IF NOT EXISTS "
                + TABLE_NAME
                + "("
                + COL_OBJECT_ID
                + " varchar(100) primary key, "
                + COL_TASK_TYPE
                + " int, "
                + COL_TIMESTAMP
                + " long long, "
                + COL_REF_ID
                + " VARCHAR(100) NOT NULL)";
        database.execSQL(sql);
    }
}
