package com.renrorel.ipolefreewifi.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class SPUtils {

    /**
     * Unlike userSPName this name is private, so other classes reach the common file only through
     * the methods here.
     */
    private static String commonSPName = "renrorel_common_sp";//存储的xml名字
    public static String userSPName = "renrorel_user_sp";//存储的xml名字

    public static void putStringToCommonSP(Context context, String key, String value) {
        Editor mEditor = getCommonSPEditor(context);
        mEditor.putString(key, value).apply();
    }

    public static String getFromStringCommonSP(Context context, String key, String defValue) {
        SharedPreferences mPreferences = context.getSharedPreferences(commonSPName,
                Context.MODE_PRIVATE);
        return mPreferences.getString(key, defValue);
    }

    private static Editor getCommonSPEditor(Context context){
        SharedPreferences mPreferences = context.getSharedPreferences(commonSPName,
                Context.MODE_PRIVATE);
        return mPreferences.edit();
    }
    public static void putLongToCommonSP(Context context, String key, long value) {
        Editor mEditor = getCommonSPEditor(context);
        mEditor.putLong(key, value).apply();
    }
    public static long getFromLongCommonSP(Context context, String key, long defValue) {
        SharedPreferences mPreferences = context.getSharedPreferences(commonSPName,
                Context.MODE_PRIVATE);
        return mPreferences.getLong(key, defValue);
    }
    public static void putStringUserSP(Context context, String key, String value) {
        Editor mEditor = getUserSPEditor(context);
        mEditor.putString(key, value).apply();
    }

    public static String getFromStringUserSP(Context context, String key, String defValue) {
        SharedPreferences mPreferences = context.getSharedPreferences(userSPName, Context
                .MODE_PRIVATE);
        return mPreferences.getString(key, defValue);
    }

    /**
     * The returned Editor is not committed; the caller must call apply or commit after putting
     * values, otherwise nothing is saved.
     */
    public static Editor getUserSPEditor(Context context){
        SharedPreferences mPreferences = context.getSharedPreferences(userSPName,
                Context.MODE_PRIVATE);
        return mPreferences.edit();
    }

    /**
     * Same as getUserSPEditor but for a file name chosen by the caller; the same apply-or-commit
     * rule holds.
     */
    public static Editor getMySPEditor(Context context, String name){
        SharedPreferences mPreferences = context.getSharedPreferences(name,
                Context.MODE_PRIVATE);
        return mPreferences.edit();
    }
}
