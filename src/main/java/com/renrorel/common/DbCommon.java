/*
 * Database name, schema version and the user table's name and column names, kept as static
 * constants so table creation and queries can share one set of strings.
 */
package com.renrorel.common;

public class DbCommon {
    public static final String database_name = "renrorel_db";
    public static final int database_version = 1;

    // 分割线Start --------------------------用户表---------------------------------------
    public static String table_user = "User";

    /**
     * The column fields are non-final statics, so any code can reassign them; whatever reads them
     * afterwards sees the new value.
     */
    public static String column_user_name = "user_name";
    public static String column_user_password = "password";
    public static String column_user_telphone = "telphone";
    public static String column_user_email = "email";
    public static String column_user_qq = "qq";
    public static String column_user_weibo = "weibo";
    public static String column_user_weixin = "weixin";
    public static String column_user_weixin1 = "weixin";

    // 分割线End -------------------用户表---------------------------------------

}
