/*
 * Reads and writes one private SharedPreferences file, picking the typed putter or getter from the
 * runtime class of the value given. Writes use apply, so memory updates at once and the disk write
 * happens in the background. get chooses its getter from the default's type, so callers must pass
 * a default of the type that was stored.
 */
package com.evrilin.student.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class SPUtils {
    /**
     * 保存在手机里面的文件名
     */
    public static final String FILE_NAME = "share_data";

    /**
     * 保存数据的方法
     * @param object 数据类型：String、Integer、Boolean、Float、Long
     */
    public static void put(Context context, String key, Object object){
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Picked by instanceof; any other type is stored as its toString, e.g. a Double 1.5
        // becomes the string "1.5".
        if(object instanceof String){
            editor.putString(key, (String)object);
        } else if(object instanceof Integer){
            editor.putInt(key, (Integer)object);
        } else if(object instanceof Boolean){
            editor.putBoolean(key, (Boolean)object);
        } else if(object instanceof Float){
            editor.putFloat(key, (Float)object);
        } else if(object instanceof Long){
            editor.putLong(key, (Long)object);
        } else{
            editor.putString(key, object.toString());
        }
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultObject){
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);

        // The default's type selects the getter, e.g. a default of 0 reads an int, and a missing
        // key returns the default.
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else {
            // A null or unsupported default, such as a Double, returns null without reading.
            return null;
        }
    }

    /**
     * 移除某个key值已经对应的值
     */
    public static void remove(Context context, String key){
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        // Removing a key that is absent has no effect.
        editor.apply();
    }

    /**
     * 清除所有的数据
     */
    public static void clear(Context context){
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * 查询某个key是否存在
     */
    public static boolean contains(Context context, String key){
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);

        return sp.contains(key);
    }

    /**
     * 返回所有的键值对
     */
    public static Map<String, ?> getAll(Context context){
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);

        return sp.getAll();
    }
}
