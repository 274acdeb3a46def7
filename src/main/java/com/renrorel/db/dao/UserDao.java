/*
 * Maps User objects to rows of the user table and back. createTable and dropTable manage the
 * table, bindValues writes an entity's fields into an insert or update statement, and readEntity
 * fills an entity from a cursor row. updateKeyAfterInsert copies the new row id into the entity.
 * Column positions are shared by the Properties ordinals, the CREATE TABLE column order and the
 * cursor offsets, so a new field needs the same position in all three.
 */
package com.renrorel.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.renrorel.common.DbCommon;
import com.renrorel.db.table.User;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for the user table (DbCommon.table_user), in the style of greenDAO's generated code.
 */
public class UserDao extends AbstractDao<User, Long> {

    public static final String TABLENAME = DbCommon.table_user;

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key in the _id column; ordinals 1 to 7 must follow the column
         * order of createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserName = new Property(1, String.class, "userName", false, DbCommon.column_user_name);
        public final static Property Password = new Property(2, String.class, "password", false, DbCommon.column_user_password);
        public final static Property Telphone = new Property(3, String.class, "telphone", false, DbCommon.column_user_telphone);
        public final static Property Email = new Property(4, String.class, "email", false, DbCommon.column_user_email);
        public final static Property Qq = new Property(5, String.class, "qq", false, DbCommon.column_user_qq);
        public final static Property Weibo = new Property(6, String.class, "weibo", false, DbCommon.column_user_weibo);
        public final static Property Weixin = new Property(7, String.class, "weixin", false, DbCommon.column_user_weixin);
    }

    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists does nothing instead of
        // raising a SQLite error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"" + DbCommon.column_user_name + "\" TEXT," + // 1: userName
                "\"" + DbCommon.column_user_password + "\" TEXT," + // 2: password
                "\"" + DbCommon.column_user_telphone + "\" TEXT," + // 3: telphone
                "\"" + DbCommon.column_user_email + "\" TEXT," + // 4: email
                "\"" + DbCommon.column_user_qq + "\" TEXT," + // 5: qq
                "\"" + DbCommon.column_user_weibo + "\" TEXT," + // 6: weibo
                "\"" + DbCommon.column_user_weixin + "\" TEXT);"); // 7: weixin
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, User entity) {
        // Clearing first matters because greenDAO reuses the statement: a field that is null now
        // would otherwise keep the value bound for the previous entity.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 unbound, so SQLite stores NULL and the INTEGER PRIMARY
            // KEY column gets a new row id on insert.
            stmt.bindLong(1, id);
        }
        String[] values = {entity.getUserName(), entity.getPassword(), entity.getTelphone(), entity.getEmail(),
                entity.getQq(), entity.getWeibo(), entity.getWeixin()};
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                // Parameters are 1-based and index 1 is the id, so values[i] goes to i + 2, from
                // userName at 2 through weixin at 8; a null value stays unbound and is stored as
                // NULL.
                stmt.bindString(i + 2, values[i]);
            }
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public User readEntity(Cursor cursor, int offset) {
        User entity = new User();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Columns are read relative to offset, so an entity need not start at column 0; with
        // offset 0, id is column 0 and weixin is column 7.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserName(readString(cursor, offset + 1));
        entity.setPassword(readString(cursor, offset + 2));
        entity.setTelphone(readString(cursor, offset + 3));
        entity.setEmail(readString(cursor, offset + 4));
        entity.setQq(readString(cursor, offset + 5));
        entity.setWeibo(readString(cursor, offset + 6));
        entity.setWeixin(readString(cursor, offset + 7));
    }

    private static String readString(Cursor cursor, int index) {
        // Returns null for a SQL NULL column rather than calling getString on it.
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(User entity, long rowId) {
        // Writes the row id SQLite assigned back into the entity so later updates and deletes
        // address the same row.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(User entity) {
        // A null entity gives a null key instead of a NullPointerException.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
