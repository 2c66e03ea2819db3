/*
 * Runs one SQLite migration as an Rx action inside a single database transaction, logging the
 * start, any failure and the success together with the migration's target version.
 */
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
        Timber.Tree logger = Timber.asTree();
        logger.d("Start database migration to version %d", Integer.valueOf(mMigration.version));
        mDatabase.beginTransaction();
        try {
            mMigration.migrate(mDatabase, mMigration.version);
            // Marking success here lets endTransaction in the finally block commit; if migrate
            // throws, this line is skipped and the transaction is rolled back.
            mDatabase.setTransactionSuccessful();
        } catch (Exception exc) {
            Timber.e(exc, "Database migration to version %d failed", Integer.valueOf(mMigration.version));
            // Rethrowing after logging passes the failure to the caller, and the success log below
            // is then never reached.
            throw exc;
        } finally {
            mDatabase.endTransaction();
        }
        logger.d("Done database migration to version %d successfully", Integer.valueOf(mMigration.version));
    }

    public DatabaseMigrationAction(SQLiteMigration migration, ISQLiteDatabase database) {
        this.mMigration = migration;
        this.mDatabase = database;
    }
}
