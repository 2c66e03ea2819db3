/*
 * Runs the library's SQLiteDatabase and SQLiteOpenHelper under Robolectric after applicationInit.
 * One test executes statements and checks that a unique-constraint violation surfaces as this
 * package's SQLException. It then reads a row back and shows that the schema version survives a
 * close and reopen. The other test shows that an open helper creates a database once and upgrades
 * it when it is opened with a higher version.
 */
package com.solmetro.gd.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;

import org.robolectric.RuntimeEnvironment;

import com.solmetro.gd.GDAndroid;
import com.solmetro.gd.database.sqlite.SQLiteDatabase;
import com.solmetro.gd.database.sqlite.SQLiteOpenHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SecureDatabaseTest {

    @Before
    public void init() {
        GDAndroid.getInstance().applicationInit(RuntimeEnvironment.getApplication());
    }

    @Test
    public void statementsRunAndSqlErrorsSurfaceAsContainerSqlException() {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase("secure.db", null);
        db.execSQL("CREATE TABLE t (id INTEGER PRIMARY KEY, name TEXT UNIQUE)");
        ContentValues values = new ContentValues();
        values.put("name", "a");
        db.insertOrThrow("t", null, values);
        try {
            db.insertOrThrow("t", null, values);
            fail("unique constraint");
        } catch (SQLException expected) {
        }
        // With conflict mode 4, the same duplicate insert returns -1 instead of throwing.
        assertEquals(-1, db.insertWithOnConflict("t", null, values, 4));
        try (Cursor c = db.rawQuery("SELECT name FROM t WHERE id = ?", new String[] {"1"})) {
            c.moveToFirst();
            assertEquals("a", c.getString(0));
        }
        db.setVersion(3);
        db.close();
        // A fresh open of the same file name reports 3, so the version is stored in the database
        // rather than in the closed object.
        assertEquals(3, SQLiteDatabase.openOrCreateDatabase("secure.db", null).getVersion());
    }

    @Test
    public void openHelperCreatesThenUpgrades() {
        // A local class can only capture effectively final variables, so the counts go in an
        // array: the onCreate calls, then the old and the new version of the last upgrade.
        final int[] calls = new int[3];
        class Helper extends SQLiteOpenHelper {
            Helper(int version) {
                super(RuntimeEnvironment.getApplication(), "helper.db", null, version);
            }

            @Override
            public void onCreate(SQLiteDatabase database) {
                calls[0]++;
                database.execSQL("CREATE TABLE x (v TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
                calls[1] = oldVersion;
                calls[2] = newVersion;
            }
        }
        Helper first = new Helper(1);
        first.getWritableDatabase();
        first.close();
        // Opening version 2 on the file made at version 1 calls onUpgrade(1, 2) and not onCreate,
        // so calls ends as {1, 1, 2}.
        new Helper(2).getWritableDatabase();
        assertEquals(1, calls[0]);
        assertEquals(1, calls[1]);
        assertEquals(2, calls[2]);
    }
}
