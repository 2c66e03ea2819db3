package com.torrotra.android.core.api.schema;

import androidx.annotation.NonNull;

import com.torrotra.android.framework.ISQLiteDatabase;

import timber.log.Timber;

/**
 * Represents a database table, containing private and public keys for encryption.
 */
public class KeysTable {

    /** Table name */
    public static final String TABLE_NAME = "keys";

    /** Column name, the private encryption key */
    public static final String COL_PRIVATE_KEY = "privateKey";

    /** Column name, private encryption key self signature signed by itself */
    public static final String COL_PRIVATE_KEY_SIGNATURE = "privateKeySignature";

    /** Column name, the public encryption key */
    public static final String COL_PUBLIC_KEY = "publicKey";

    /** Column name, public encryption key self signature signed by itself */
    public static final String COL_PUBLIC_KEY_SIGNATURE = "publicKeySignature";

    /**
     * Create the keys table for private and public keys.
     *
     * @param database the database
     */
    public static void createTable(@NonNull final ISQLiteDatabase database) {
        // The table holds the key material next to each key's self-signature. No primary key or
        // unique column is declared, so the schema itself never limits the table to a single row
        // of keys.
        Timber.d("Create database table %s", TABLE_NAME);
        // IF NOT EXISTS makes a repeated call leave the existing table and its rows untouched.
        // SQLite does not enforce varchar lengths, so 2048 is not a size limit.
        String sql = "CREATE TABLE IF NOT EXISTS "
                + TABLE_NAME
                + "("
                + COL_PRIVATE_KEY
                + " varchar(2048), "
                + COL_PRIVATE_KEY_SIGNATURE
                + " varchar(2048), "
                + COL_PUBLIC_KEY
                + " varchar(2048), "
                + COL_PUBLIC_KEY_SIGNATURE
                + " varchar(2048))";
        database.execSQL(sql);
    }
}
