// Stand-in for SQLCipher's SQLiteOpenHelper (net.zetetic:android-database-sqlcipher), whose native
// library can't run on this host: it opens Android's framework SQLite through SupportFactory,
// without encryption (the password is accepted and not used). The hook runs on every open, then
// onCreate or onUpgrade builds the schema as with SQLCipher.
package net.sqlcipher.database;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public abstract class SQLiteOpenHelper {

    @NonNull
    private final Context context;

    private final String name;

    private final int version;

    @Nullable
    private final SQLiteDatabaseHook hook;

    @Nullable
    private SupportSQLiteOpenHelper helper;

    /**
     * {@code factory} is not used: callers pass null, and the framework's cursors are returned.
     */
    public SQLiteOpenHelper(@NonNull Context context, String name,
                            @Nullable SQLiteDatabase.CursorFactory factory, int version,
                            @Nullable SQLiteDatabaseHook hook) {
        if (version < 1) {
            throw new IllegalArgumentException("Version must be >= 1, was " + version);
        }
        this.context = context;
        this.name = name;
        this.version = version;
        this.hook = hook;
    }

    /**
     * Opens the database, creating or upgrading it when needed. Throws {@link SQLiteException}
     * when it can't be opened.
     */
    public synchronized SQLiteDatabase getWritableDatabase(String password) {
        if (helper == null) {
            SupportSQLiteOpenHelper.Configuration configuration =
                    SupportSQLiteOpenHelper.Configuration.builder(context)
                            .name(name)
                            .callback(new SupportSQLiteOpenHelper.Callback(version) {
                                @Override
                                public void onCreate(@NonNull SupportSQLiteDatabase db) {
                                    SQLiteOpenHelper.this.onCreate(new SQLiteDatabase(db));
                                }

                                @Override
                                public void onUpgrade(@NonNull SupportSQLiteDatabase db, int oldVersion, int newVersion) {
                                    SQLiteOpenHelper.this.onUpgrade(new SQLiteDatabase(db), oldVersion, newVersion);
                                }
                            })
                            .build();
            helper = new SupportFactory(SQLiteDatabase.getBytes(password.toCharArray()), hook).create(configuration);
        }
        return new SQLiteDatabase(helper.getWritableDatabase());
    }

    public abstract void onCreate(SQLiteDatabase database);

    public abstract void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion);
}
