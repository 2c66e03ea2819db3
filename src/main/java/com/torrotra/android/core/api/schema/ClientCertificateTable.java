/*
 * Creates a one-column table that stores client certificate text. The certificate itself is the
 * primary key, so the same certificate cannot be stored twice.
 */
package com.torrotra.android.core.api.schema;

import androidx.annotation.NonNull;

import com.torrotra.android.framework.ISQLiteDatabase;

import timber.log.Timber;

/**
 * The {@link ClientCertificateTable} class stores the client certificate.
 *
 */
public class ClientCertificateTable {
    public static final String TABLE_NAME = "clientCertificate";

    public static final String COL_CERT = "cert";

    /**
     * Creates the default table.
     *
     */
    public static void createTable(@NonNull ISQLiteDatabase db) {
        Timber.d("Create database table %s", ClientCertificateTable.TABLE_NAME);
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS ");
        sb.append(ClientCertificateTable.TABLE_NAME);
        sb.append("(");
        // SQLite does not enforce the VARCHAR length, so text longer than 4000 characters is still
        // stored.
        sb.append(COL_CERT).append(" VARCHAR(4000) primary key");
        sb.append(")");
        db.execSQL(sb.toString());
    }
}
