/*
 * Supplies an SQLCipher-backed SupportSQLiteOpenHelper: create fetches the passphrase, pairs it
 * with a key hook in a SupportFactory and wraps the result. The wrapper builds the real helper on
 * first use and test-opens it. On SQLiteException it deletes the database file and builds a fresh
 * helper.
 */
package com.torrotra.modules.database.encrypted

import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import com.torrotra.modules.logging.Log
import kotlinx.coroutines.runBlocking
import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SQLiteDatabaseHook
import net.sqlcipher.database.SQLiteException
import net.sqlcipher.database.SupportFactory

class SupportSQLiteOpenHelperFactory(
    private val databasePassphraseProvider: DatabasePassphraseProvider,
) : SupportSQLiteOpenHelper.Factory {

    override fun create(
        configuration: SupportSQLiteOpenHelper.Configuration,
    ): SupportSQLiteOpenHelper {
        // runBlocking blocks whichever thread calls create until the passphrase is available.
        val passphrase = runBlocking { databasePassphraseProvider.getOrCreatePassphrase() }
        val insecureHook = object : SQLiteDatabaseHook {
            override fun preKey(database: SQLiteDatabase) {}
            override fun postKey(database: SQLiteDatabase) {
                database.execSQL("PRAGMA cipher_memory_security = OFF;")
            }
        }
        val factory = SupportFactory(passphrase, insecureHook)
        return SafeSupportSQLiteOpenHelper(configuration, factory)
    }

    class SafeSupportSQLiteOpenHelper(
        configuration: SupportSQLiteOpenHelper.Configuration,
        supportFactory: SupportFactory,
    ) : SupportSQLiteOpenHelper {

        /**
         * by lazy makes the open and the recovery run once, on the first access of any overridden
         * member, databaseName included.
         */
        private val lazySupportSQLiteOpenHelper: SupportSQLiteOpenHelper by lazy {
            var sqLiteOpenHelper = supportFactory.create(configuration)
            try {
                // Reading writableDatabase forces the file to be opened and keyed, so a file that
                // cannot be opened with this passphrase fails here rather than at the caller.
                sqLiteOpenHelper.writableDatabase
            } catch (e: SQLiteException) {
                // The existing database cannot be opened, so it is dropped and created again
                Log.e(e, "Opening or using the existing database was not possible")
                configuration.context.deleteDatabase(configuration.name)
                // The replacement helper is returned without a trial open, so any failure on it
                // reaches the caller.
                sqLiteOpenHelper = supportFactory.create(configuration)
            }
            sqLiteOpenHelper
        }

        override val databaseName: String? get() = lazySupportSQLiteOpenHelper.databaseName

        override fun setWriteAheadLoggingEnabled(enabled: Boolean) =
            lazySupportSQLiteOpenHelper.setWriteAheadLoggingEnabled(enabled)

        override val writableDatabase: SupportSQLiteDatabase get() =
            lazySupportSQLiteOpenHelper.writableDatabase

        override val readableDatabase: SupportSQLiteDatabase get() =
            lazySupportSQLiteOpenHelper.readableDatabase

        override fun close() = lazySupportSQLiteOpenHelper.close()
    }
}
