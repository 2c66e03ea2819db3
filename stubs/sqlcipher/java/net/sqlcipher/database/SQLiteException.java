// Stand-in for SQLCipher's SQLiteException (net.zetetic:android-database-sqlcipher), whose native
// library can't run on this host; the databases are Android's framework SQLite without encryption
// (the passphrase is accepted and not used). SupportFactory's helpers throw it when the database
// can't be opened, with the framework's android.database.sqlite.SQLiteException as its cause.
package net.sqlcipher.database;

public class SQLiteException extends RuntimeException {

    public SQLiteException(String message) {
        super(message);
    }
}
