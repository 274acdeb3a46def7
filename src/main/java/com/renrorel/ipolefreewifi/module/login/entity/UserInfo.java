/*
 * Persists a ResultuserEntity into the user's SharedPreferences by walking its declared fields
 * with reflection, so each field name becomes a key and each non-null value is stored as a string.
 * test is a separate reflective helper that only invokes getters and logs their names.
 */
package com.renrorel.ipolefreewifi.module.login.entity;

import android.content.Context;
import android.content.SharedPreferences;

import com.renrorel.ipolefreewifi.common.utils.MyLogUtil;
import com.renrorel.ipolefreewifi.common.utils.SPUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

//用户数据保存操作。
public class UserInfo {
    //只负责保存实体类信息
    public static void saveUserToSP(Context context, ResultuserEntity entity) {
        SharedPreferences.Editor mEditor = SPUtils.getUserSPEditor(context);

        //防止重复写入
        mEditor.clear();

        //获取类中所有成员变量
        Class<?> userCla = entity.getClass();
        Field[] fields = userCla.getDeclaredFields();

        try {
            for (int i = 0; i < fields.length; i++) {
                Field f = fields[i];
                f.setAccessible(true);
                // Because the editor was cleared first, a field that is null now also loses any
                // value saved for it earlier.
                Object obj = f.get(entity);
                MyLogUtil.sysout("name:" + f.getName());
                //空值不保存,读取时得到默认值
                if (obj == null) {
                    continue;
                }

                //转String
                if (f.getName().equals("userPwd")) {
                    mEditor.putString(f.getName(), "" + obj);
                } else if (f.getName().equals("mobile")) {
                    mEditor.putString(f.getName(), "" + obj);
                } else {
                    mEditor.putString(f.getName(), ""+obj);
                }
            }
            // apply writes the clear and all puts together in the background; if an
            // IllegalAccessException is thrown first, apply is skipped and none of these edits are
            // applied here.
            mEditor.apply();
        } catch (IllegalAccessException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * getMethods also returns inherited public methods, so getClass is invoked and logged too; the
     * return values are discarded.
     */
    public void test(ResultuserEntity entity) {
        Class<?> userCla = entity.getClass();    /* 得到类对象 */
        Method[] methods = userCla.getMethods(); /* 得到所有方法 */
        for (int j = 0; j < methods.length; j++) {
            Method m = methods[j];
            if (m.getName().startsWith("get")) {
                try {
                    m.invoke(entity); /* 用invoke()方法来调用方法 */
                    MyLogUtil.sysout("methodName:" + m.getName());
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }
}
