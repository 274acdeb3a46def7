/*
 * Runs MyUserDao's add, query, updata and delete against the application's SQLite database. Each
 * write is verified through a separate read-only connection to the database file, so the checks do
 * not depend on the DAO's own reads.
 */
package com.renrorel.ipolefreewifi.common.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renrorel.common.DbCommon;
import com.renrorel.db.table.User;
import com.renrorel.ipolefreewifi.AppTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MyUserDaoTest extends AppTestBase {

    /** Reads name and phone of the user's row straight from the SQLite file; null when there is no row. */
    private static String row(long id) {
        String path = app().getDatabasePath(DbCommon.database_name).getPath();
        // A separate connection per call, closed in finally after the cursor.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery("SELECT " + DbCommon.column_user_name + ", " + DbCommon.column_user_telphone
                + " FROM " + DbCommon.table_user + " WHERE _id = ?", new String[]{String.valueOf(id)})) {
            // Joins name and phone with "/", for example "alice/13800000001".
            return c.moveToFirst() ? c.getString(0) + "/" + c.getString(1) : null;
        } finally {
            db.close();
        }
    }

    @Test
    public void addQueryUpdateDeleteReachTheDatabaseFile() {
        assertTrue("the application opens the database", app().getDatabasePath(DbCommon.database_name).exists());
        MyUserDao dao = new MyUserDao();
        User user = new User();
        user.setUserName("alice");
        user.setTelphone("13800000001");
        // add is static and fills in the generated id on the passed object, which the later steps
        // rely on.
        MyUserDao.add(app(), user);
        assertNotNull(user.getId());
        assertEquals("alice/13800000001", row(user.getId()));

        // Only the id of this object is meaningful; query must overwrite the wrong name with the
        // stored row's values.
        User stale = new User();
        stale.setId(user.getId());
        stale.setUserName("someone else");
        dao.query(app(), stale);
        assertEquals("alice", stale.getUserName());
        assertEquals("13800000001", stale.getTelphone());

        user.setTelphone("13800000002");
        dao.updata(app(), user);
        assertEquals("alice/13800000002", row(user.getId()));

        // After delete, the row lookup by the same id finds nothing.
        dao.delete(app(), user);
        assertNull(row(user.getId()));
    }
}
