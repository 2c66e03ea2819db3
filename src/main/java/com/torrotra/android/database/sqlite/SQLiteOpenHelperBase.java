/*
 * Builds a SQLite schema for a new database and upgrades an existing one one version at a time.
 * The constructor registers one SQLiteMigration for each target version from 2 to 41 in a sparse
 * array keyed by that version. onUpgrade walks the keys from oldVersion + 1 to newVersion, running
 * each migration as a Completable and blocking until it finishes, so steps run strictly in
 * ascending order. Each migration hands the database and its oldVersion argument to static upgrade
 * or createTable methods of the schema table classes. onCreate builds every table inside one
 * transaction and runs no migrations.
 */
package com.torrotra.android.database.sqlite;

import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;

import com.torrotra.android.core.api.schema.AllKeysTable;
import com.torrotra.android.core.api.schema.AttachmentUploadStatusTable;
import com.torrotra.android.core.api.schema.AttachmentsTable;
import com.torrotra.android.core.api.schema.ChannelAttachmentsTable;
import com.torrotra.android.core.api.schema.ChannelEntitiesTable;
import com.torrotra.android.core.api.schema.ChannelMessagesTable;
import com.torrotra.android.core.api.schema.ChannelsMessagesLinkTable;
import com.torrotra.android.core.api.schema.ChannelsTable;
import com.torrotra.android.core.api.schema.ClientCertificateTable;
import com.torrotra.android.core.api.schema.ConnectionsTable;
import com.torrotra.android.core.api.schema.ContactsTable;
import com.torrotra.android.core.api.schema.CustomEntitiesTable;
import com.torrotra.android.core.api.schema.EntitiesTable;
import com.torrotra.android.core.api.schema.EntityKeyTable;
import com.torrotra.android.core.api.schema.FiltersTable;
import com.torrotra.android.core.api.schema.FollowersTable;
import com.torrotra.android.core.api.schema.FollowingTable;
import com.torrotra.android.core.api.schema.KeysTable;
import com.torrotra.android.core.api.schema.LastMessagesTable;
import com.torrotra.android.core.api.schema.LegalNoticeTable;
import com.torrotra.android.core.api.schema.MessageMeetingsTable;
import com.torrotra.android.core.api.schema.MessageStatesTable;
import com.torrotra.android.core.api.schema.MessagesTable;
import com.torrotra.android.core.api.schema.NotificationsCountTable;
import com.torrotra.android.core.api.schema.OfflineTasksTable;
import com.torrotra.android.core.api.schema.PreferencesTable;
import com.torrotra.android.core.api.schema.ProfanityFilterTable;
import com.torrotra.android.core.api.schema.RichMessageDataTable;
import com.torrotra.android.core.api.schema.RuleGroupsTable;
import com.torrotra.android.core.api.schema.RulesTable;
import com.torrotra.android.core.api.schema.SettingsTable;
import com.torrotra.android.core.api.schema.StreamKeysTable;
import com.torrotra.android.core.api.schema.ThreadsContactsLinkTable;
import com.torrotra.android.core.api.schema.ThreadsTable;
import com.torrotra.android.core.api.schema.TrustedDevicesTable;
import com.torrotra.android.core.api.schema.TypedMessagesTable;
import com.torrotra.android.core.api.schema.UnwrappedAccountKeysTable;
import com.torrotra.android.core.api.schema.UserChannelsTable;
import com.torrotra.android.framework.ISQLiteDatabase;

import timber.log.Timber;

/**
 * Holds the whole version history as fields, so the anonymous migrations can reach the DB_VERSION
 * constants, and their table calls, without any wiring beyond the constructor.
 */
public class SQLiteOpenHelperBase {
    /**
     * Database versions
     */
    public static final int DB_VERSION_2 = 2;
    public static final int DB_VERSION_3 = 3;
    public static final int DB_VERSION_4 = 4;
    public static final int DB_VERSION_5 = 5;
    public static final int DB_VERSION_6 = 6;
    public static final int DB_VERSION_7 = 7;
    public static final int DB_VERSION_8 = 8;
    public static final int DB_VERSION_9 = 9;
    public static final int DB_VERSION_10 = 10;
    public static final int DB_VERSION_11 = 11;
    public static final int DB_VERSION_12 = 12;
    public static final int DB_VERSION_13 = 13;
    public static final int DB_VERSION_14 = 14;
    public static final int DB_VERSION_15 = 15;
    public static final int DB_VERSION_16 = 16;
    public static final int DB_VERSION_17 = 17;
    public static final int DB_VERSION_18 = 18;
    public static final int DB_VERSION_19 = 19;
    public static final int DB_VERSION_20 = 20;
    public static final int DB_VERSION_21 = 21;
    public static final int DB_VERSION_22 = 22;
    public static final int DB_VERSION_23 = 23;
    public static final int DB_VERSION_24 = 24;
    public static final int DB_VERSION_25 = 25;
    public static final int DB_VERSION_26 = 26;
    public static final int DB_VERSION_27 = 27;
    public static final int DB_VERSION_28 = 28;
    public static final int DB_VERSION_29 = 29;
    public static final int DB_VERSION_30 = 30;
    public static final int DB_VERSION_31 = 31;
    public static final int DB_VERSION_32 = 32;
    public static final int DB_VERSION_33 = 33;
    public static final int DB_VERSION_34 = 34;
    public static final int DB_VERSION_35 = 35;
    public static final int DB_VERSION_36 = 36;
    public static final int DB_VERSION_37 = 37;
    public static final int DB_VERSION_38 = 38;
    public static final int DB_VERSION_39 = 39;
    public static final int DB_VERSION_40 = 40;
    /**
     * Highest version with a registered migration; onUpgrade can only reach a newVersion up to
     * this value, because every step must find an entry in migrations.
     */
    public static final int DB_VERSION_41 = 41;

    // No onDowngrade

    //migrations
    public final SparseArrayCompat<SQLiteMigration> migrations = new SparseArrayCompat<>();
    /**
     * Each migrationToN is an anonymous subclass whose constructor argument is its target version,
     * which must match the key it is stored under in the constructor; its body runs when execute's
     * Completable runs the DatabaseMigrationAction.
     */
    public final SQLiteMigration migrationTo2 = new SQLiteMigration(DB_VERSION_2) {
        @Override
        public void migrate(@NonNull ISQLiteDatabase database, final int oldVersion) {
            // Upgrade from version 1
            ThreadsTable.upgrade(database, oldVersion);
        }
    };

    /**
     * A single-table step: only the thread–contact link table changes, and it receives the
     * oldVersion argument unchanged.
     */
    public final SQLiteMigration migrationTo3 = new SQLiteMigration(DB_VERSION_3) {
        @Override
        public void migrate(@NonNull ISQLiteDatabase database, final int oldVersion) {
            // Upgrade from version 2
            ThreadsContactsLinkTable.upgrade(database, oldVersion);
        }
    };

    public final SQLiteMigration migrationTo4 = new SQLiteMigration(DB_VERSION_4) {
        @Override
        public void migrate(@NonNull ISQLiteDatabase database, final int oldVersion) {
            // Upgrade from version 3
            MessagesTable.upgrade(database, oldVersion);
        }
    };

    public final SQLiteMigration migrationTo5 = new SQLiteMigration(DB_VERSION_5) {
        @Override
        public void migrate(@NonNull ISQLiteDatabase database, final int oldVersion) {
            // Upgrade from version 4
            ContactsTable.upgrade(database, oldVersion);
        }
    };

    /**
     * Unlike the neighbouring steps, the table call here receives the constant DB_VERSION_6
     * instead of the oldVersion parameter, so StreamKeysTable sees 6 whatever value the caller
     * passed.
     */
    public final SQLiteMigration migrationTo6 = new SQLiteMigration(DB_VERSION_6) {
        @Override
        public void migrate(@NonNull ISQLiteDatabase database, final int oldVersion) {
            // Upgrade from version 5
            StreamKeysTable.upgrade(database, DB_VERSION_6);
        }
    };

    public final SQLiteMigration migrationTo7 = new SQLiteMigration(DB_VERSION_7) {
        @Override
        public void migrate(@NonNull ISQLiteDatabase database, final int oldVersion) {
            // Upgrade from version 6
            ProfanityFilterTable.upgrade(database, oldVersion);
        }
    };

    /**
     * ThreadsTable is upgraded by the steps to 2, 8, 12, 23 and 35, with identical calls; the
     * oldVersion argument is the only input that differs between those steps.
     */
    public final SQLiteMigration migrationTo8 = new SQLiteMigration(DB_VERSION_8) {
        @Override
        public void migrate(@NonNull ISQLiteDatabase database, final int oldVersion) {
            // Upgrade from version 7
            ThreadsTable.upgrade(database, oldVersion);
        }
    };

    public final SQLiteMigration migrationTo9 = new SQLiteMigration(DB_VERSION_9) {
        @Override
        public void migrate(@NonNull ISQLiteDatabase database, final int oldVersion) {
            // Upgrade from version 8
            MessagesTable.upgrade(database, oldVersion);
        }
    };

    /**
     * LastMessagesTable is upgraded here and again by the steps to 18, 24 and 26, all with the
     * same call shape.
     */
    public final SQLiteMigration migrationTo10 = new SQLiteMigration(DB_VERSION_10) {
        @Override
        public void migrate(@NonNull ISQLiteDatabase database, final int oldVersion) {
            // Upgrade from version 9
            LastMessagesTable.upgrade(database, oldVersion);
        }
    };

    public final SQLiteMigration migrationTo11 = new SQLiteMigration(DB_VERSION_11) {
        @Override
        public void migrate(@NonNull ISQLiteDatabase database, final int oldVersion) {
            // Upgrade from version 10
            TypedMessagesTable.upgrade(database, oldVersion);
        }
    };

    public final SQLiteMigration migrationTo12 = new SQLiteMigration(DB_VERSION_12) {
        @Override
        public void migrate(@NonNull ISQLiteDatabase database, final int oldVersion) {
            // Upgrade from version 11
            ThreadsTable.upgrade(database, oldVersion);
        }
    };

    /**
     * Creates NotificationsCountTable instead of upgrading it; onCreate also creates this table,
     * so new databases get it there and only databases older than 13 get it through this step.
     */
    public final SQLiteMigration migrationTo13 = new SQLiteMigration(DB_VERSION_13) {
        @Override
        public void migrate(@NonNull ISQLiteDatabase database, final int oldVersion) {
            // Upgrade from version 12
            NotificationsCountTable.createTable(database);
        }
    };

    public final SQLiteMigration migrationTo14 = new SQLiteMigration(DB_VERSION_14) {
        @Override
        public void migrate(@NonNull ISQLiteDatabase database, final int oldVersion) {
            // Upgrade from version 13
            AttachmentsTable.upgrade(database, oldVersion);
        }
    };

    public final SQLiteMigration migrationTo15 = new SQLiteMigration(DB_VERSION_15) {
        @Override
        public void migrate(@NonNull ISQLiteDatabase database, final int oldVersion) {
            // Upgrade from version 14
            ContactsTable.upgrade(database, oldVersion);
        }
    };

    public final SQLiteMigration migrationTo16 = new SQLiteMigration(DB_VERSION_16) {
        @Override
        public void migrate(@NonNull ISQLiteDatabase database, final int oldVersion) {
            // Upgrade from version 15
            AttachmentsTable.upgrade(database, oldVersion);
        }
    };

    public final SQLiteMigration migrationTo17 = new SQLiteMigration(DB_VERSION_17) {
        @Override
        public void migrate(@NonNull ISQLiteDatabase database, final int oldVersion) {
            // Upgrade from version 16
            ContactsTable.upgrade(database, oldVersion);
        }
    };

    /**
     * Two tables change in one step; they run in the order written, and if the action fails a
     * retry in onUpgrade re-runs this migration's action from its start, including a call that
     * already returned.
     */
    public final SQLiteMigration migrationTo18 = new SQLiteMigration(DB_VERSION_18) {
        @Override
        public void migrate(@NonNull ISQLiteDatabase database, final int oldVersion) {
            // Upgrade from version 17
            LastMessagesTable.upgrade(database, oldVersion);
            // Receives the same oldVersion as the LastMessagesTable call above.
            ContactsTable.upgrade(database, oldVersion);
        }
    };

    public final SQLiteMigration migrationTo19 = new SQLiteMigration(DB_VERSION_19) {
        @Override
        public void migrate(@NonNull ISQLiteDatabase database, final int oldVersion) {
            // Upgrade from version 18
            MessagesTable.upgrade(database, oldVersion);
        }
    };

    public final SQLiteMigration migrationTo20 = new SQLiteMigration(DB_VERSION_20) {
        @Override
        public void migrate(@NonNull ISQLiteDatabase database, final int oldVersion) {
            // Upgrade from version 19
            MessageStatesTable.upgrade(database, oldVersion);
        }
    };

    public final SQLiteMigration migrationTo21 = new SQLiteMigration(DB_VERSION_21) {
        @Override
        public void migrate(@NonNull ISQLiteDatabase database, final int oldVersion) {
            // Upgrade from version 20
            ChannelMessagesTable.upgrade(database, oldVersion);
        }
    };

    public final SQLiteMigration migrationTo22 = new SQLiteMigration(DB_VERSION_22) {
        @Override
        public void migrate(@NonNull ISQLiteDatabase database, final int oldVersion) {
            // Upgrade from version 21
            ContactsTable.upgrade(database, oldVersion);
        }
    };

    public final SQLiteMigration migrationTo23 = new SQLiteMigration(DB_VERSION_23) {
        @Override
        public void migrate(@NonNull ISQLiteDatabase database, final int oldVersion) {
            // Upgrade from version 22
            ThreadsTable.upgrade(database, oldVersion);
        }
    };

    /**
     * A single-table step for LastMessagesTable; the next changes to it are bundled with other
     * tables in the step to 26.
     */
    public final SQLiteMigration migrationTo24 = new SQLiteMigration(DB_VERSION_24) {
        @Override
        public void migrate(@NonNull ISQLiteDatabase database, final int oldVersion) {
            // Upgrade from version 23
            LastMessagesTable.upgrade(database, oldVersion);
        }
    };

    /**
     * The largest step, touching four tables in sequence: messages, entities, attachments and rich
     * message data. All receive the same oldVersion, and a failure in a later call stops this step
     * after the earlier calls have run.
     */
    public final SQLiteMigration migrationTo25 = new SQLiteMigration(DB_VERSION_25) {
        @Override
        public void migrate(@NonNull ISQLiteDatabase database, final int oldVersion) {
            // Upgrade from version 24
            MessagesTable.upgrade(database, oldVersion);
            // Entities are upgraded here and again in the steps to 26, 40 and 41.
            EntitiesTable.upgrade(database, oldVersion);
            AttachmentsTable.upgrade(database, oldVersion);
            // Rich message data is upgraded only in this step; onCreate creates it directly for
            // new databases.
            RichMessageDataTable.upgrade(database, oldVersion);
        }
    };

    /**
     * Pairs a LastMessagesTable change with an EntitiesTable change in the same step.
     */
    public final SQLiteMigration migrationTo26 = new SQLiteMigration(DB_VERSION_26) {
        @Override
        public void migrate(@NonNull ISQLiteDatabase database, final int oldVersion) {
            // Upgrade from version 25
            LastMessagesTable.upgrade(database, oldVersion);
            EntitiesTable.upgrade(database, oldVersion);
        }
    };

    public final SQLiteMigration migrationTo27 = new SQLiteMigration(DB_VERSION_27) {
        @Override
        public void migrate(@NonNull ISQLiteDatabase database, final int oldVersion) {
            // Upgrade from version 26
            MessagesTable.upgrade(database, oldVersion);
        }
    };

    public final SQLiteMigration migrationTo28 = new SQLiteMigration(DB_VERSION_28) {
        @Override
        public void migrate(@NonNull ISQLiteDatabase database, final int oldVersion) {
            // Upgrade from version 27
            CustomEntitiesTable.upgrade(database, oldVersion);
        }
    };
    /**
     * MessagesTable is the most frequently upgraded table: steps to 4, 9, 19, 25, 27, 29, 31 and
     * 36 to 38 all call it.
     */
    public final SQLiteMigration migrationTo29 = new SQLiteMigration(DB_VERSION_29) {
        @Override
        public void migrate(@NonNull ISQLiteDatabase database, final int oldVersion) {
            // Upgrade from version 28
            MessagesTable.upgrade(database, oldVersion);
        }
    };

    public final SQLiteMigration migrationTo30  = new SQLiteMigration(DB_VERSION_30) {
        @Override
        public void migrate(@NonNull ISQLiteDatabase database, final int oldVersion) {
            // Upgrade from version 29
            ChannelMessagesTable.upgrade(database, oldVersion);
        }
    };

    /**
     * From this step on, message changes are paired with ChannelMessagesTable changes in several
     * steps (31, 36, 37, 38), each calling MessagesTable first.
     */
    public final SQLiteMigration migrationTo31 = new SQLiteMigration(DB_VERSION_31) {
        @Override
        public void migrate(@NonNull ISQLiteDatabase database, final int oldVersion) {
            // Upgrade from version 30
            MessagesTable.upgrade(database, oldVersion);
            ChannelMessagesTable.upgrade(database, oldVersion);
        }
    };

    public final SQLiteMigration migrationTo32 = new SQLiteMigration(DB_VERSION_32) {
        @Override
        public void migrate(@NonNull ISQLiteDatabase database, final int oldVersion) {
            // Upgrade from version 31
            TypedMessagesTable.upgrade(database, oldVersion);
        }
    };

    /**
     * The channel attachments table is upgraded before the plain attachments table; both get the
     * same oldVersion.
     */
    public final SQLiteMigration migrationTo33 = new SQLiteMigration(DB_VERSION_33) {
        @Override
        public void migrate(@NonNull ISQLiteDatabase database, final int oldVersion) {
            // Upgrade from version 32
            ChannelAttachmentsTable.upgrade(database, oldVersion);
            AttachmentsTable.upgrade(database, oldVersion);
        }
    };

    /**
     * Like the step to 13, this creates a table rather than altering one; onCreate also creates
     * MessageMeetingsTable, so only databases older than 34 reach this call.
     */
    public final SQLiteMigration migrationTo34 = new SQLiteMigration(DB_VERSION_34) {
        @Override
        public void migrate(@NonNull ISQLiteDatabase database, final int oldVersion) {
            // Upgrade from version 33
            MessageMeetingsTable.createTable(database);
        }
    };

    public final SQLiteMigration migrationTo35 = new SQLiteMigration(DB_VERSION_35) {
        @Override
        public void migrate(@NonNull ISQLiteDatabase database, final int oldVersion) {
            // Upgrade from version 34
            ThreadsTable.upgrade(database, oldVersion);
        }
    };

    /**
     * The steps to 36, 37 and 38 have identical bodies; the oldVersion argument is the only input
     * that differs between them.
     */
    public final SQLiteMigration migrationTo36 = new SQLiteMigration(DB_VERSION_36) {
        @Override
        public void migrate(@NonNull ISQLiteDatabase database, final int oldVersion) {
            // Upgrade from version 35
            MessagesTable.upgrade(database, oldVersion);
            ChannelMessagesTable.upgrade(database, oldVersion);
        }
    };

    public final SQLiteMigration migrationTo37 = new SQLiteMigration(DB_VERSION_37) {
        @Override
        public void migrate(@NonNull ISQLiteDatabase database, final int oldVersion) {
            // Upgrade from version 36
            MessagesTable.upgrade(database, oldVersion);
            ChannelMessagesTable.upgrade(database, oldVersion);
        }
    };

    public final SQLiteMigration migrationTo38 = new SQLiteMigration(DB_VERSION_38) {
        @Override
        public void migrate(@NonNull ISQLiteDatabase database, final int oldVersion) {
            // Upgrade from version 37
            MessagesTable.upgrade(database, oldVersion);
            ChannelMessagesTable.upgrade(database, oldVersion);
        }
    };

    public final SQLiteMigration migrationTo39 = new SQLiteMigration(DB_VERSION_39) {
        @Override
        public void migrate(@NonNull ISQLiteDatabase database, final int oldVersion) {
            // Upgrade from version 38
            CustomEntitiesTable.upgrade(database, oldVersion);
        }
    };

    /**
     * The steps to 40 and 41 have identical bodies, upgrading channel entities before entities.
     */
    public final SQLiteMigration migrationTo40 = new SQLiteMigration(DB_VERSION_40) {
        @Override
        public void migrate(@NonNull ISQLiteDatabase database, final int oldVersion) {
            // Upgrade from version 39
            ChannelEntitiesTable.upgrade(database, oldVersion);
            EntitiesTable.upgrade(database, oldVersion);
        }
    };

    /**
     * The newest step; a step to 42 needs a new DB_VERSION constant, a migration field and a
     * registration in the constructor, or onUpgrade finds no entry for 42.
     */
    public final SQLiteMigration migrationTo41 = new SQLiteMigration(DB_VERSION_41) {
        @Override
        public void migrate(@NonNull ISQLiteDatabase database, final int oldVersion) {
            // Upgrade from version 40
            ChannelEntitiesTable.upgrade(database, oldVersion);
            EntitiesTable.upgrade(database, oldVersion);
        }
    };

    /**
     * Registers every migration under its target version. SparseArrayCompat.get returns null for
     * an absent key, so a version left out here makes onUpgrade throw a NullPointerException at
     * that step, which its catch wraps in a RuntimeException.
     */
    public SQLiteOpenHelperBase() {
        super();
        migrations.put(DB_VERSION_2, migrationTo2);
        migrations.put(DB_VERSION_3, migrationTo3);
        migrations.put(DB_VERSION_4, migrationTo4);
        migrations.put(DB_VERSION_5, migrationTo5);
        migrations.put(DB_VERSION_6, migrationTo6);
        migrations.put(DB_VERSION_7, migrationTo7);
        migrations.put(DB_VERSION_8, migrationTo8);
        migrations.put(DB_VERSION_9, migrationTo9);
        migrations.put(DB_VERSION_10, migrationTo10);
        migrations.put(DB_VERSION_11, migrationTo11);
        migrations.put(DB_VERSION_12, migrationTo12);
        migrations.put(DB_VERSION_13, migrationTo13);
        migrations.put(DB_VERSION_14, migrationTo14);
        migrations.put(DB_VERSION_15, migrationTo15);
        migrations.put(DB_VERSION_16, migrationTo16);
        migrations.put(DB_VERSION_17, migrationTo17);
        migrations.put(DB_VERSION_18, migrationTo18);
        migrations.put(DB_VERSION_19, migrationTo19);
        migrations.put(DB_VERSION_20, migrationTo20);
        migrations.put(DB_VERSION_21, migrationTo21);
        migrations.put(DB_VERSION_22, migrationTo22);
        migrations.put(DB_VERSION_23, migrationTo23);
        migrations.put(DB_VERSION_24, migrationTo24);
        migrations.put(DB_VERSION_25, migrationTo25);
        migrations.put(DB_VERSION_26, migrationTo26);
        migrations.put(DB_VERSION_27, migrationTo27);
        migrations.put(DB_VERSION_28, migrationTo28);
        migrations.put(DB_VERSION_29, migrationTo29);
        migrations.put(DB_VERSION_30, migrationTo30);
        migrations.put(DB_VERSION_31, migrationTo31);
        migrations.put(DB_VERSION_32, migrationTo32);
        migrations.put(DB_VERSION_33, migrationTo33);
        migrations.put(DB_VERSION_34, migrationTo34);
        migrations.put(DB_VERSION_35, migrationTo35);
        migrations.put(DB_VERSION_36, migrationTo36);
        migrations.put(DB_VERSION_37, migrationTo37);
        migrations.put(DB_VERSION_38, migrationTo38);
        migrations.put(DB_VERSION_39, migrationTo39);
        migrations.put(DB_VERSION_40, migrationTo40);
        migrations.put(DB_VERSION_41, migrationTo41);
    }

    /**
     * Builds a new database by creating each table in turn; no migration is run, so the tables
     * must come out in their newest form from their createTable methods alone.
     */
    public void onCreate(@NonNull final ISQLiteDatabase database) {
        Timber.d("Start database creation", new Object[0]);
        // One transaction around all the createTable calls, so the creation commits as a unit
        // instead of table by table.
        database.beginTransaction();
        try {
            ThreadsTable.createTable(database);
            FiltersTable.createTable(database);
            UnwrappedAccountKeysTable.createTable(database);
            ContactsTable.createTable(database);
            MessagesTable.createTable(database);
            ChannelMessagesTable.createTable(database);
            LastMessagesTable.createTable(database);
            MessageStatesTable.createTable(database);
            AttachmentsTable.createTable(database);
            ChannelAttachmentsTable.createTable(database);
            AttachmentUploadStatusTable.createTable(database);
            EntitiesTable.createTable(database);
            ChannelEntitiesTable.createTable(database);
            CustomEntitiesTable.createTable(database);
            SettingsTable.createTable(database);
            KeysTable.createTable(database);
            ThreadsContactsLinkTable.createTable(database);
            FollowersTable.createTable(database);
            FollowingTable.createTable(database);
            PreferencesTable.createTable(database);
            OfflineTasksTable.createTable(database);
            ChannelsTable.createTable(database);
            UserChannelsTable.createTable(database);
            RuleGroupsTable.createTable(database);
            RulesTable.createTable(database);
            ChannelsMessagesLinkTable.createTable(database);
            StreamKeysTable.createTable(database);
            EntityKeyTable.createTable(database);
            RichMessageDataTable.createTable(database);
            AllKeysTable.createTable(database);
            TrustedDevicesTable.createTable(database);
            ConnectionsTable.createTable(database);
            ClientCertificateTable.createTable(database);
            LegalNoticeTable.createTable(database);
            ProfanityFilterTable.createTable(database);
            TypedMessagesTable.createTable(database);
            NotificationsCountTable.createTable(database);
            MessageMeetingsTable.createTable(database);
            // Reached only after the last createTable call returns, so a failure in any earlier
            // call leaves the transaction unmarked.
            database.setTransactionSuccessful();
        } catch (Exception exception) {
            // The exception is logged and rethrown as an unchecked exception, so onCreate does not
            // return normally and the closing message is skipped. The transaction ends without
            // being marked successful.
            Timber.e(exception, "Database creation failed", new Object[0]);
            throw new RuntimeException(exception);
        } finally {
            // Runs on both the success path and the rethrow path, so the transaction begun above
            // is always ended.
            database.endTransaction();
        }
        // Logged only when every table was created, since the catch rethrows.
        Timber.d("Done database creation", new Object[0]);
    }

    /**
     * Runs the steps strictly after oldVersion up to and including newVersion; for example
     * oldVersion 38 and newVersion 41 run the migrations to 39, 40 and 41 in that order. When
     * oldVersion is equal to or greater than newVersion the loop body never runs and only the two
     * log lines are written. This method opens no transaction of its own, so steps that completed
     * stay applied when a later one fails.
     */
    public void onUpgrade(@NonNull final ISQLiteDatabase database, final int oldVersion, final int newVersion) {
        Timber.d("Start database migration from version %d to version %d", new Object[]{oldVersion, newVersion});
        try {
            for (int runVersion = oldVersion + 1; runVersion <= newVersion; runVersion++) {
                // retry(3L) resubscribes up to three times after an error, giving at most four
                // attempts of this step; await blocks the calling thread until the step completes
                // and throws if the last attempt fails, which ends the loop before any later
                // version runs.
                migrations.get(runVersion).execute(database).retry(3L).await();
            }
        } catch (Exception exception) {
            // Every failure, including a missing migration entry, leaves onUpgrade as an unchecked
            // exception; unlike onCreate nothing is logged before rethrowing.
            throw new RuntimeException(exception);
        }
        // Logged only when every step up to newVersion has completed.
        Timber.d("Done database migration from version %d to version %d", new Object[]{oldVersion, newVersion});
    }
}
