// Stand-in for SQLCipher's SQLiteDatabase (net.zetetic:android-database-sqlcipher), whose native
// library can't run on this host: it hands each statement and query on to Android's framework
// SQLite (the SupportSQLiteDatabase opened by FrameworkSQLiteOpenHelperFactory), without
// encryption (the passphrase is accepted and not used). SQLCipher-only PRAGMAs (cipher_*, key,
// rekey) are accepted and do nothing. Errors are the framework's android.database.SQLException.
package net.sqlcipher.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteQueryBuilder;

import androidx.annotation.NonNull;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

public class SQLiteDatabase {

    public static final int CONFLICT_IGNORE = android.database.sqlite.SQLiteDatabase.CONFLICT_IGNORE;

    public static final int CONFLICT_REPLACE = android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE;

    private static final Pattern CIPHER_PRAGMA =
            Pattern.compile("^\\s*PRAGMA\\s+(cipher_\\w*|key|rekey)\\b", Pattern.CASE_INSENSITIVE);

    /**
     * Makes cursors for queries in SQLCipher; callers pass null and get the framework's cursors.
     */
    public interface CursorFactory {
    }

    @NonNull
    private final SupportSQLiteDatabase database;

    SQLiteDatabase(@NonNull SupportSQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Loads SQLCipher's native library; the framework's SQLite is already in the process.
     */
    public static void loadLibs(Context context) {
    }

    /**
     * The UTF-8 bytes of the characters, as SQLCipher turns a text passphrase into a key; null for
     * null or no characters.
     */
    public static byte[] getBytes(char[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        ByteBuffer bytes = StandardCharsets.UTF_8.encode(CharBuffer.wrap(data));
        byte[] result = new byte[bytes.limit()];
        bytes.get(result);
        return result;
    }

    private static boolean isCipherPragma(String sql) {
        return CIPHER_PRAGMA.matcher(sql).find();
    }

    public void execSQL(String sql) throws SQLException {
        if (!isCipherPragma(sql)) {
            database.execSQL(sql);
        }
    }

    public void execSQL(String sql, Object[] bindArgs) throws SQLException {
        if (!isCipherPragma(sql)) {
            database.execSQL(sql, bindArgs);
        }
    }

    /**
     * Runs a statement that may return rows (such as a PRAGMA), stepping through them all.
     */
    public void rawExecSQL(String sql) {
        if (!isCipherPragma(sql)) {
            try (Cursor cursor = database.query(sql)) {
                cursor.getCount();
            }
        }
    }

    public void beginTransaction() {
        database.beginTransaction();
    }

    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    public void endTransaction() {
        database.endTransaction();
    }

    public boolean isOpen() {
        return database.isOpen();
    }

    public void close() {
        try {
            database.close();
        } catch (java.io.IOException e) {
            // The framework's close declares it but does not throw it.
            throw new java.io.UncheckedIOException(e);
        }
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return database.delete(table, whereClause, whereArgs);
    }

    /**
     * Returns the new row's id, or -1 when the row could not be inserted.
     */
    public long insert(String table, String nullColumnHack, ContentValues values) {
        try {
            return insertOrThrow(table, nullColumnHack, values);
        } catch (SQLException e) {
            return -1;
        }
    }

    public long insertOrThrow(String table, String nullColumnHack, ContentValues values) throws SQLException {
        return insertWithOnConflict(table, nullColumnHack, values, android.database.sqlite.SQLiteDatabase.CONFLICT_NONE);
    }

    public long insertWithOnConflict(String table, String nullColumnHack, ContentValues values, int conflictAlgorithm) {
        if (nullColumnHack != null && (values == null || values.size() == 0)) {
            // As the framework does: an empty row is written by setting that column to NULL.
            values = new ContentValues();
            values.putNull(nullColumnHack);
        }
        return database.insert(table, conflictAlgorithm, values);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return database.update(table, android.database.sqlite.SQLiteDatabase.CONFLICT_NONE, values, whereClause, whereArgs);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy) {
        String sql = SQLiteQueryBuilder.buildQueryString(false, table, columns, selection, groupBy, having, orderBy, null);
        return database.query(sql, selectionArgs == null ? new Object[0] : selectionArgs);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return database.query(sql, selectionArgs == null ? new Object[0] : selectionArgs);
    }
}
