/*
 * Defines the contacts table, one row per user keyed by userId, holding names, company, image
 * URLs, counters, entitlements and phone numbers. createTable builds the current schema and a
 * unique index on username. upgrade applies the single step for the given oldVersion, adding the
 * columns that version introduced. The public column constants are also used by ChannelsTable,
 * FollowersTable and FollowingTable to declare their foreign keys into this table.
 */
package com.torrotra.android.core.api.schema;

import androidx.annotation.NonNull;

import com.torrotra.android.framework.ISQLiteDatabase;
import com.torrotra.android.utils.DatabaseUtils;

import timber.log.Timber;

/**
 * This class provides an interface to the 'contacts' database table.
 * This table contains the prettified name and other data of contacts.
 *
 */
public class ContactsTable {
    public static final String TABLE_NAME = "contacts";

    /**
     * This is the foreign key target for ChannelsTable, FollowersTable and FollowingTable, so
     * renaming it changes their schemas too.
     */
    public static final String COL_USER_ID = "userId";
    public static final String COL_COMPANY_NAME = "companyName";
    public static final String COL_DEPT_NAME = "deptName";
    public static final String COL_PRETTY_NAME = "prettyName";
    public static final String COL_SCREEN_NAME = "screenName";

    public static final String COL_USERNAME = "username";
    public static final String COL_ON_LINE = "on_line";
    public static final String COL_OWNER = "owner";
    public static final String COL_MOBILE = "mobile";
    public static final String COL_LAST_ACTIVE = "last_active";

    public static final String COL_IMAGE_URL = "imageUrl";
    public static final String COL_IMAGE_URL_50 = "imageUrl50";
    public static final String COL_IMAGE_URL_150 = "imageUrl150";
    public static final String COL_IMAGE_URL_500 = "imageUrl500";
    public static final String COL_TITLE = "title";
    public static final String COL_EMAIL = "email";
    public static final String COL_FOLLOWERS = "followers";
    public static final String COL_ACTIVE_FOLLOWERS = "activeFollowers";
    public static final String COL_FOLLOWING = "following";
    public static final String COL_ROOMS = "rooms";
    public static final String COL_MY_CURRENT_THREAD_ID = "myCurrentThreadId";
    public static final String COL_POST_STREAM_ID = "postStreamId";
    public static final String COL_IS_EXTERNAL_USER = "isExternalUser";

    public static final String COL_ENTITLEMENTS = "entitlements";
    public static final String COL_LOCATION = "location";

    public static final String COL_WORK_PHONE = "workPhone";
    public static final String COL_MOBILE_PHONE = "mobilePhone";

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
        // userId is the primary key, so each user has exactly one contact row.
        sb.append(COL_USER_ID).append(" varchar(100) primary key, ");
        sb.append(COL_COMPANY_NAME).append(" varchar(100), ");
        sb.append(COL_DEPT_NAME).append(" varchar(100), ");
        sb.append(COL_IMAGE_URL).append(" varchar(300), ");
        sb.append(COL_MY_CURRENT_THREAD_ID).append(" varchar(100), ");
        sb.append(COL_PRETTY_NAME).append(" varchar(100), ");
        sb.append(COL_SCREEN_NAME).append(" varchar(100), ");
        sb.append(COL_USERNAME).append(" varchar(100), ");
        sb.append(COL_OWNER).append(" int, ");
        sb.append(COL_ON_LINE).append(",");
        sb.append(COL_MOBILE).append(" varchar(200), ");
        sb.append(COL_LAST_ACTIVE).append(" varchar(200), ");
        sb.append(COL_IMAGE_URL_50).append(" varchar(400), ");
        sb.append(COL_IMAGE_URL_150).append(" varchar(400), ");
        sb.append(COL_IMAGE_URL_500).append(" varchar(400), ");
        sb.append(COL_TITLE).append(" varchar(100), ");
        sb.append(COL_EMAIL).append(" varchar(200), ");
        sb.append(COL_FOLLOWERS).append(" int, ");
        sb.append(COL_ACTIVE_FOLLOWERS).append(" int, ");
        sb.append(COL_FOLLOWING).append(" int, ");
        sb.append(COL_ROOMS).append(" int, ");
        sb.append(COL_POST_STREAM_ID).append(" varchar(100), ");
        sb.append(COL_IS_EXTERNAL_USER).append(" int, ");
        // Entitlements are declared as a blob rather than text, so they are kept as raw bytes.
        sb.append(COL_ENTITLEMENTS).append(" blob, ");
        sb.append(COL_LOCATION).append(" varchar(100), ");
        sb.append(COL_WORK_PHONE).append(" varchar(100), ");
        sb.append(COL_MOBILE_PHONE).append(" varchar(100)");

        sb.append(")");
        db.execSQL(sb.toString());

        // Two contacts with the same non-null username cannot both be stored under this unique
        // index. Many rows may still have a null username, because SQLite treats nulls as distinct
        // in unique indexes.
        String sql = "CREATE UNIQUE INDEX IF NOT EXISTS index_username ON " + TABLE_NAME + "(" +
                     COL_USERNAME + ")";
        db.execSQL(sql);
    }

    public static void upgrade(@NonNull ISQLiteDatabase db, int oldVersion) {
        Timber.d("Upgrade database table %s to version %d", TABLE_NAME, oldVersion);

        // Only the branch matching oldVersion runs. For example, oldVersion 18 adds workPhone and
        // mobilePhone, and any value without a branch only logs.
        if (oldVersion == 5) {
            // User entitlements
            DatabaseUtils.addColumnSafely(db, TABLE_NAME, COL_ENTITLEMENTS, "BLOB", "NULL");
        } else if (oldVersion == 15) {
            // User location
            DatabaseUtils.addColumnSafely(db, TABLE_NAME, COL_LOCATION, "varchar(100)", "NULL");
        } else if (oldVersion == 17) {
            // Username
            DatabaseUtils.addColumnSafely(db, TABLE_NAME, COL_USERNAME, "varchar(100)", "NULL");
            // Version 17 adds username and then the same unique index that createTable builds, so
            // upgraded and fresh databases match. The column has to be added first because the
            // index refers to it.
            db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_username ON " + TABLE_NAME + "(" +
                       COL_USERNAME + ")");
        } else if (oldVersion == 18) {
            // User workPhone and mobilePhone
            DatabaseUtils.addColumnSafely(db, TABLE_NAME, COL_WORK_PHONE, "varchar(100)", "NULL");
            DatabaseUtils.addColumnSafely(db, TABLE_NAME, COL_MOBILE_PHONE, "varchar(100)", "NULL");
        } else if (oldVersion == 22) {
            // Active followers
            DatabaseUtils.addColumnSafely(db, TABLE_NAME, COL_ACTIVE_FOLLOWERS, "int", "0");
        }
    }
}
