// Stand-in for SQLCipher's hook (net.zetetic:android-database-sqlcipher), whose native library
// can't run on this host; the databases are Android's framework SQLite without encryption (the
// passphrase is accepted and not used). SupportFactory calls preKey then postKey each time a
// database is opened, before the schema is created or upgraded.
package net.sqlcipher.database;

public interface SQLiteDatabaseHook {

    void preKey(SQLiteDatabase database);

    void postKey(SQLiteDatabase database);
}
