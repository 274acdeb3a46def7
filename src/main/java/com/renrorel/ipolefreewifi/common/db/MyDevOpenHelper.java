/*
 * Opens the database through the generated DevOpenHelper and replaces its upgrade step with one
 * that only logs the old and new schema versions.
 */
package com.renrorel.ipolefreewifi.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.renrorel.db.dao.DaoMaster;
import com.renrorel.ipolefreewifi.common.utils.MyLogUtil;

public class MyDevOpenHelper extends DaoMaster.DevOpenHelper {
	private int    CustomVersion;
	public MyDevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
		super(context, name, factory);
		CustomVersion = 1;
		MyLogUtil.sysout("newVersion "+CustomVersion);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		MyLogUtil.sysout("数据库升级了000000000000000000000");
		MyLogUtil.sysout("oldVersion "+oldVersion);
		MyLogUtil.sysout("newVersion "+newVersion);
	}

}
