package app.database.migration;

import com.torrotra.android.database.sqlite.SQLiteMigration;
import com.torrotra.android.framework.ISQLiteDatabase;

import rx.functions.Action0;

import timber.log.Timber;

public final class DatabaseMigrationAction implements Action0 {
    public final ISQLiteDatabase mDatabase;
    public final SQLiteMigration mMigration;

    @Override
    public final void call() {
        SQLiteMigration sQLiteMigration = this.mMigration;
        ISQLiteDatabase iSQLiteDatabase = this.mDatabase;
        Timber.Tree logger = Timber.asTree();
        logger.d("Start database migration to version %d", Integer.valueOf(sQLiteMigration.version));
        // The whole migration is one transaction. It commits only if setTransactionSuccessful is
        // reached, otherwise it rolls back.
        iSQLiteDatabase.beginTransaction();
        try {
            sQLiteMigration.migrate(iSQLiteDatabase, sQLiteMigration.version);
            iSQLiteDatabase.setTransactionSuccessful();
        } catch (Exception exc) {
            Object[] objArr = new Object[1];
            objArr[0] = Integer.valueOf(sQLiteMigration.version);
            Timber.e(exc, "Database migration to version %d failed", objArr);
            // Rethrown after logging so the caller sees the failure. The finally block still ends
            // the transaction.
            throw exc;
        } finally {
            iSQLiteDatabase.endTransaction();
        }
        // Logged only when the migration did not throw.
        logger.d("Done database migration to version %d successfully", Integer.valueOf(sQLiteMigration.version));
    }

    public DatabaseMigrationAction(SQLiteMigration sQLiteMigration, ISQLiteDatabase iSQLiteDatabase) {
        this.mMigration = sQLiteMigration;
        this.mDatabase = iSQLiteDatabase;
    }
}
