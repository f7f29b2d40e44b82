/*
 * Persists an object's fields to SharedPreferences by reflection. A subclass such as ConfigObject
 * calls save to write each of its declared fields under the field's name, and loadData to read
 * them back. The preferences file is named after the subclass's simple name in lower case. save
 * writes String, Character, int, Integer, boolean, Boolean, Long and Float fields, and loadData
 * reads String, Charset, int, Integer, boolean, Boolean, Long and Float keys. Fields of any other
 * type are skipped both ways.
 */
package com.yn.jxsh.citton.jy.v1_1.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.yn.jxsh.citton.jy.v1_1.tools.FieldUtil;

import java.lang.reflect.Field;
import java.nio.charset.Charset;

/***
 * 封装本地数据保存读取
 */
public class ManagePreference {

    private static final String mTag = "ManagePreference";
    private Context mContext;

    public ManagePreference(Context context) {
        mContext = context;
    }

    /**
     * Returns a new instance on every call; nothing is cached.
     */
    public static ManagePreference getIntent(Context context) {
        return new ManagePreference(context);
    }

    public void save() {
        // getClass() gives the runtime subclass, and getDeclaredFields covers only that class's
        // own fields, so mContext and mTag here are never persisted.
        Class<?> clz = getClass();
        SharedPreferences mSharedPreferences = getPreferences(clz);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        Field[] fields = clz.getDeclaredFields();
        try {
            for (Field field : fields) {
                writePreferences(field, mEditor, this);
            }
        } catch (IllegalArgumentException e) {
            Log.e(mTag, "save Error：" + e.getMessage());
        } catch (IllegalAccessException e) {
            Log.e(mTag, "save Error：" + e.getMessage());
        }
        // Commit runs even after an exception, so fields written before the failure are saved and
        // later ones are not.
        mEditor.commit();
    }

    private void clear() {
        Class<?> clz = getClass();
        SharedPreferences mPreferences = getPreferences(clz);
        SharedPreferences.Editor mEditor = mPreferences.edit();
        // Removes every key in this class's preferences file, not only the keys of known fields.
        mEditor.clear();
        mEditor.commit();
    }

    public void loadData() {
        try {
            Class<?> clz = getClass();
            SharedPreferences mPreferences = getPreferences(clz);
            Field[] fields = clz.getDeclaredFields();
            // An exception ends the loop, so fields after the failing one keep their current
            // values; the error is only logged.
            for (Field field : fields) {
                String val = getFieldFromSp(field, mPreferences);
                // A key that was never saved yields null, which leaves the field at its
                // initializer value.
                if (val != null) {
                    FieldUtil.setValueToField(field, this, val);
                }
            }
        } catch (InstantiationException e) {
            Log.v(mTag, "loadData Error：" + e.getMessage());
        } catch (IllegalAccessException e) {
            Log.v(mTag, "loadData Error：" + e.getMessage());
        } catch (Exception e) {
            Log.v(mTag, "loadData Error：" + e.getMessage());
        }

    }

    private String getFieldFromSp(Field field, SharedPreferences mPreferences) {
        String result = null;
        field.setAccessible(true);
        Class<?> type = field.getType();
        // Example: a boolean field saved as false reads back as the string "false". That string is
        // then handed to FieldUtil.setValueToField.
        if (mPreferences.contains(field.getName())) {
            if (String.class == type || Charset.class == type) {
                result = mPreferences.getString(field.getName(), "");
            } else if (int.class == type || Integer.class == type) {
                result = String.valueOf(mPreferences.getInt(field.getName(), 0));
            } else if (boolean.class == type || Boolean.class == type) {
                result = String.valueOf(mPreferences.getBoolean(field.getName(), false));
            } else if (Long.class == type) {
                result = String.valueOf(mPreferences.getLong(field.getName(), 0));
            } else if (Float.class == type) {
                result = String.valueOf(mPreferences.getFloat(field.getName(), 0));
            }
        }
        return result;
    }

    private void writePreferences(Field field, SharedPreferences.Editor mEditor,
            ManagePreference mManagePreferences) throws IllegalArgumentException,
            IllegalAccessException {
        field.setAccessible(true);
        Class<?> fildType = field.getType();
        // Character values are stored as strings, but on load a Character field matches no branch
        // of getFieldFromSp.
        if (String.class == fildType || Character.class == fildType) {
            // A null field removes its key, so loadData leaves that field at its initializer value.
            Object value = field.get(mManagePreferences);
            if (value == null) {
                mEditor.remove(field.getName());
            } else {
                mEditor.putString(field.getName(), String.valueOf(value));
            }
        } else if (int.class == fildType || Integer.class == fildType) {
            mEditor.putInt(field.getName(), field.getInt(mManagePreferences));
        } else if (boolean.class == fildType || Boolean.class == fildType) {
            // Boolean.TRUE.equals stores false for a null Boolean instead of throwing.
            mEditor.putBoolean(field.getName(), Boolean.TRUE.equals(field.get(mManagePreferences)));
        } else if (Long.class == fildType) {
            mEditor.putLong(field.getName(), field.getLong(mManagePreferences));
        } else if (Float.class == fildType) {
            mEditor.putFloat(field.getName(), field.getFloat(mManagePreferences));
        }
    }

    private SharedPreferences getPreferences(Class<?> clz) {
        // Example: for ConfigObject the file is "configobject". MODE_PRIVATE keeps it readable
        // only by this app.
        return mContext.getSharedPreferences(clz.getSimpleName().toLowerCase(),
                android.content.Context.MODE_PRIVATE);
    }
}
