// Stand-in for SQLCipher's SupportFactory (net.zetetic:android-database-sqlcipher), whose native
// library can't run on this host: it hands on to Android's framework SQLite through
// FrameworkSQLiteOpenHelperFactory, without encryption (the passphrase is accepted and not used).
// The hook's preKey and postKey run each time a database is opened, before the schema callbacks;
// a failure to open comes out as net.sqlcipher.database.SQLiteException, as with SQLCipher.
package net.sqlcipher.database;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

public class SupportFactory implements SupportSQLiteOpenHelper.Factory {

    @Nullable
    private final SQLiteDatabaseHook hook;

    public SupportFactory(byte[] passphrase, @Nullable SQLiteDatabaseHook hook) {
        // The passphrase has no use: the framework database is not encrypted.
        this.hook = hook;
    }

    @NonNull
    @Override
    public SupportSQLiteOpenHelper create(@NonNull SupportSQLiteOpenHelper.Configuration configuration) {
        SupportSQLiteOpenHelper.Configuration framework =
                SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                        .name(configuration.name)
                        .callback(new HookedCallback(configuration.callback, hook))
                        .noBackupDirectory(configuration.useNoBackupDirectory)
                        .allowDataLossOnRecovery(configuration.allowDataLossOnRecovery)
                        .build();
        return new Helper(new FrameworkSQLiteOpenHelperFactory().create(framework));
    }

    private static class HookedCallback extends SupportSQLiteOpenHelper.Callback {

        @NonNull
        private final SupportSQLiteOpenHelper.Callback callback;

        @Nullable
        private final SQLiteDatabaseHook hook;

        HookedCallback(@NonNull SupportSQLiteOpenHelper.Callback callback, @Nullable SQLiteDatabaseHook hook) {
            super(callback.version);
            this.callback = callback;
            this.hook = hook;
        }

        @Override
        public void onConfigure(@NonNull SupportSQLiteDatabase db) {
            // The framework calls this first on every open, where SQLCipher keys the database.
            if (hook != null) {
                SQLiteDatabase database = new SQLiteDatabase(db);
                hook.preKey(database);
                hook.postKey(database);
            }
            callback.onConfigure(db);
        }

        @Override
        public void onCreate(@NonNull SupportSQLiteDatabase db) {
            callback.onCreate(db);
        }

        @Override
        public void onUpgrade(@NonNull SupportSQLiteDatabase db, int oldVersion, int newVersion) {
            callback.onUpgrade(db, oldVersion, newVersion);
        }

        @Override
        public void onDowngrade(@NonNull SupportSQLiteDatabase db, int oldVersion, int newVersion) {
            callback.onDowngrade(db, oldVersion, newVersion);
        }

        @Override
        public void onOpen(@NonNull SupportSQLiteDatabase db) {
            callback.onOpen(db);
        }

        @Override
        public void onCorruption(@NonNull SupportSQLiteDatabase db) {
            callback.onCorruption(db);
        }
    }

    private static class Helper implements SupportSQLiteOpenHelper {

        @NonNull
        private final SupportSQLiteOpenHelper delegate;

        Helper(@NonNull SupportSQLiteOpenHelper delegate) {
            this.delegate = delegate;
        }

        @Nullable
        @Override
        public String getDatabaseName() {
            return delegate.getDatabaseName();
        }

        @Override
        public void setWriteAheadLoggingEnabled(boolean enabled) {
            // SQLCipher keeps its one connection and only switches the journal. The framework would
            // reopen the connection of an open database (the app opens it before Room asks for
            // WAL), dropping Room's temp tables, so the stand-in keeps the framework's default.
        }

        @NonNull
        @Override
        public SupportSQLiteDatabase getWritableDatabase() {
            try {
                return delegate.getWritableDatabase();
            } catch (android.database.sqlite.SQLiteException e) {
                throw openFailed(e);
            }
        }

        @NonNull
        @Override
        public SupportSQLiteDatabase getReadableDatabase() {
            try {
                return delegate.getReadableDatabase();
            } catch (android.database.sqlite.SQLiteException e) {
                throw openFailed(e);
            }
        }

        @Override
        public void close() {
            delegate.close();
        }

        @NonNull
        private static SQLiteException openFailed(@NonNull android.database.sqlite.SQLiteException cause) {
            SQLiteException e = new SQLiteException(cause.getMessage());
            e.initCause(cause);
            return e;
        }
    }
}
