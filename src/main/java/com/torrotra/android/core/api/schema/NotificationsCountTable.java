package com.torrotra.android.core.api.schema;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.annotation.NonNull;

import com.torrotra.android.framework.ISQLiteDatabase;
import com.torrotra.android.utils.CloseableUtils;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

/**
 * Represents a database table, containing notification information for each possible user, in each possible thread.
 */
public class NotificationsCountTable {

    /** Table name */
    public static final String TABLE_NAME = "NotificationsCount";

    /** Column name, thread id */
    public static final String COL_THREAD_ID = "threadId";
    /** Column name, user id */
    public static final String COL_USER_ID = "userId";
    /** Column name, pretty name of user */
    public static final String COL_PRETTY_NAME = "prettyName";
    /** Column name, number of notifications */
    public static final String COL_COUNT = "count";

    /**
     * Create the notifications count table.
     *
     * @param database the database
     */
    public static void createTable(@NonNull final ISQLiteDatabase database) {
        Timber.d("Create database table %s", TABLE_NAME);
        // The (threadId, userId) primary key keeps one count per user per thread. incrementCount's
        // replace-on-conflict write relies on that key.
        String sql = "CREATE TABLE IF NOT EXISTS "
                + TABLE_NAME
                + "("
                + COL_THREAD_ID
                + " VARCHAR(100), "
                + COL_USER_ID
                + " VARCHAR(100), "
                + COL_PRETTY_NAME
                + " int, "
                + COL_COUNT
                + " int, PRIMARY KEY("
                + COL_THREAD_ID
                + ","
                + COL_USER_ID
                + "))";

        database.execSQL(sql);
    }

    /**
     * Delete all notification counts.
     */
    public static synchronized void clearCounts(@NonNull final ISQLiteDatabase database) {
        // synchronized on the class, so within this process a clear cannot interleave with
        // incrementCount's read-then-write. If the delete throws, the error is logged and the
        // transaction ends without being marked successful, so it rolls back.
        database.beginTransaction();
        try {
            // A where clause of 1=1 matches every row, so all counts in every thread are removed.
            database.delete(TABLE_NAME, "1=1", null);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Timber.e(e, "Error drop table");
        }
        database.endTransaction();
    }

    /**
     * Get the notification counts in a specific chat.
     *
     * @param threadID the thread id
     * @return a map of user name and counts
     */
    public static synchronized Map<String, Integer> getNotificationsCount(
            @NonNull final ISQLiteDatabase database,
            String threadID) {
        // The query runs outside the try, so a failure here propagates to the caller instead of
        // being logged.
        Cursor c = database.query(
                TABLE_NAME,
                new String[]{
                        NotificationsCountTable.COL_PRETTY_NAME,
                        NotificationsCountTable.COL_COUNT
                },
                NotificationsCountTable.COL_THREAD_ID + "=?",
                new String[]{threadID},
                null,
                null,
                null);
        // The map is keyed by prettyName, not userId. Two users with the same pretty name in one
        // thread collapse into one entry, and the last row read wins.
        Map<String, Integer> userCountMap = new HashMap<String, Integer>();

        try {
            // On a read error the partly filled map is returned. It is empty if the error came
            // before the first row.
            while (c.moveToNext()) {
                userCountMap.put(
                        c.getString(c.getColumnIndex(NotificationsCountTable.COL_PRETTY_NAME)),
                        c.getInt(c.getColumnIndex(NotificationsCountTable.COL_COUNT)));
            }
        } catch (Exception e) {
            Timber.e(e, "Failed to get notifications count");
        } finally {
            CloseableUtils.closeQuietly(c);
        }

        return userCountMap;
    }

    /**
     * Increment the number of notifications in a specific chat.
     *
     * @param database the database
     * @param threadId the thread id
     * @param userId the user id
     * @param prettyName the user pretty name, for display
     */
    public static synchronized void incrementCount(@NonNull final ISQLiteDatabase database, String threadId, String userId, String prettyName) {
        // A missing row starts from 0 and is stored as 1; an existing count of 4 is written back
        // as 5. The read sits outside the transaction, so only synchronized keeps concurrent
        // callers in this process from losing an increment.
        int count = 0;
        try {
            Cursor c = database.query(TABLE_NAME,
                    new String[]{NotificationsCountTable.COL_COUNT},
                    NotificationsCountTable.COL_THREAD_ID + "=? AND " + NotificationsCountTable.COL_USER_ID + "=?",
                    new String[]{threadId, userId},
                    null,
                    null,
                    null);
            try {
                if (c.moveToFirst()) {
                    count = c.getInt(c.getColumnIndex(NotificationsCountTable.COL_COUNT));
                }
            } finally {
                CloseableUtils.closeQuietly(c);
            }
            count++;

            database.beginTransaction();
            try {
                ContentValues cv = new ContentValues();
                cv.put(NotificationsCountTable.COL_THREAD_ID, threadId);
                cv.put(NotificationsCountTable.COL_USER_ID, userId);
                cv.put(NotificationsCountTable.COL_PRETTY_NAME, prettyName);
                cv.put(NotificationsCountTable.COL_COUNT, count);
                // The row is rewritten whole, so the latest prettyName replaces the one stored.
                // Any failure is logged and the stored count stays as it was.
                database.insertWithOnConflictReplace(NotificationsCountTable.TABLE_NAME, null, cv);
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } catch (Exception e) {
            Timber.e(e, "Error while incrementing count");
        }
    }
}
