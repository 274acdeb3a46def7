package com.renrorel.ipolefreewifi.common.db;

import android.content.Context;

import com.renrorel.common.DbCommon;
import com.renrorel.db.dao.DaoMaster;
import com.renrorel.db.dao.DaoSession;

/**
 * Opens the app database (DbCommon.database_name) and keeps one DaoSession for the whole app.
 */
public class MyDbUtils {

    private static DaoSession daoSession;

    private Context context;

    public MyDbUtils(Context context) {
        this.context = context;
    }

    /**
     * Opens (creating or upgrading when needed) the database and starts a new shared session.
     */
    public void initDatabase() {
        MyDevOpenHelper helper = new MyDevOpenHelper(context, DbCommon.database_name, null);
        daoSession = new DaoMaster(helper.getWritableDatabase()).newSession();
    }

    /**
     * The shared session, opened on first use when initDatabase has not run yet.
     */
    public DaoSession getMyDaoSession() {
        if (daoSession == null) {
            initDatabase();
        }
        return daoSession;
    }
}
