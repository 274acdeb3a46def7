/*
 * Runs insert, delete, update and refresh on User rows through a DaoSession, which each call gets
 * from a freshly built MyDbUtils. Only add is static; the other methods need an instance.
 */
package com.renrorel.ipolefreewifi.common.db;

import android.content.Context;

import com.renrorel.db.dao.DaoSession;
import com.renrorel.db.table.User;

public class MyUserDao {

    public static void add(Context context,User user) {
        getMySession(context).getUserDao().insert(user);
    }

    public void delete(Context context,User user){
        getMySession(context).getUserDao().delete(user);
    }

    public void updata(Context context,User user){
        getMySession(context).getUserDao().update(user);
    }

    public void query(Context context,User user){
        // Returns nothing; refresh reloads the given user in place.
        getMySession(context).getUserDao().refresh(user);
    }

    private static DaoSession getMySession(Context context){
        MyDbUtils myDbUtils = new MyDbUtils(context);
        return myDbUtils.getMyDaoSession();
    }
}
