package com.torrotra.android.core.api.schema;

import androidx.annotation.NonNull;

import com.torrotra.android.framework.ISQLiteDatabase;

import timber.log.Timber;

/**
 * Represents a database table, containing the legal notice content.
 */
public class LegalNoticeTable {

    /** Table name */
    public static final String TABLE_NAME = "legalNotice";
    /** Column name, notice type */
    public static final String COL_NOTICE_TYPE = "noticeType";
    /** Column name, notice title */
    public static final String COL_NOTICE_TITLE = "noticeTitle";
    /** Column name, notice button label */
    public static final String COL_NOTICE_BUTTON = "noticeButton";
    /** Column name, notice text */
    public static final String COL_NOTICE_TEXT = "noticeText";

    /**
     * Create the legal notice table.
     *
     * @param database the database
     */
    public static void createTable(@NonNull final ISQLiteDatabase database) {
        Timber.d("Create database table %s", TABLE_NAME);
        // The table has no primary key or unique column, so several rows can share a noticeType.
        // Replacing a notice of one type therefore takes an explicit delete before the insert.
        String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + COL_NOTICE_TYPE
                + " INT, "
                + COL_NOTICE_TITLE
                + " TEXT, "
                + COL_NOTICE_BUTTON
                + " TEXT, "
                + COL_NOTICE_TEXT
                + " TEXT)";
        database.execSQL(sql);
    }
}
