/*
 * String key-value store in the key_value table of CipherDbHelper, where a uid and a key address
 * each row. Every value is written with String.valueOf and converted back by the typed getters,
 * which fall back to the caller's default when the row is missing or its value is empty. put does
 * a read followed by an insert or update inside one transaction; the getters read through a
 * separate lookup without a transaction.
 */
package unnamed;

import android.content.ContentValues;
import android.text.TextUtils;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class KeyValueStore {

    /**
     * Returns the new row id on insert, the number of updated rows on update, or -1 when any step
     * throws. For example, put("global", "flag", true) stores the text true.
     */
    public static long put(String uid, String key, Object value) {
        SQLiteDatabase database = CipherDbHelper.getInstance().getWritableDatabase();
        long result = -1;
        try {
            database.beginTransaction();
            // Uses the transaction's own database handle, so the lookup and the write happen
            // inside the same transaction.
            ContentValues map = queryRow(uid, key,database);
            if (null == map) {
                result = database.insert("key_value", null, buildValues(key, value, uid));
            } else {
                // The row from queryRow also carries id and key, so the update writes those back
                // unchanged along with the new value.
                map.put("value", String.valueOf(value));
                result = database.update("key_value", map, String.format("%s=? and %s=?", "key", "uid"), new String[]{key, uid});
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            result = -1;
        } finally {
            // setTransactionSuccessful is reached only when nothing threw; without it, ending the
            // transaction rolls back the write.
            database.endTransaction();
        }
        return result;
    }

    public static Long getLong(String uid, String key, Long defValue) {
        // -1 is what an exception leaves: a stored value that is not a number, such as abc, makes
        // Long.valueOf throw, and the method returns -1 instead of defValue.
        Long result = -1L;
        try {
            ContentValues row = queryRow(uid, key);
            if (null == row) {
                result = defValue;
            } else {
                String value = (String) row.get("value");
                if (TextUtils.isEmpty(value)) {
                    result = defValue;
                } else {
                    result = Long.valueOf(value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static Boolean getBoolean(String uid, String key, Boolean defValue) {
        Boolean result = false;
        try {
            ContentValues row = queryRow(uid, key);
            if (null == row) {
                result = defValue;
            } else {
                String value = (String) row.get("value");
                if (TextUtils.isEmpty(value)) {
                    result = defValue;
                } else {
                    // Boolean.valueOf gives true only for the text true in any letter case; any
                    // other text, such as yes, gives false. An exception leaves the initial false.
                    result = Boolean.valueOf(value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getString(String uid, String key, String defValue) {
        String result = "";
        try {
            ContentValues row = queryRow(uid, key);
            if (null == row) {
                result = defValue;
            } else {
                String value = (String) row.get("value");
                if (TextUtils.isEmpty(value)) {
                    result = defValue;
                } else {
                    // A null value was written as the text null, which is not empty and is
                    // returned as is; an exception leaves the empty string.
                    result = value;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Returns the first matching row as id, key and value, or null when nothing matches or the
     * query fails.
     */
    private static ContentValues queryRow(String uid, String key) {
        List<ContentValues> list = new ArrayList<>();
        try {
            SQLiteDatabase database = CipherDbHelper.getInstance().getWritableDatabase();
            Cursor cursor = database.query("key_value", null, String.format("%s=? and %s=?", "key", "uid"), new String[]{key, uid}, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    ContentValues values = new ContentValues();
                    values.put("id", cursor.getLong(cursor.getColumnIndex("id")));
                    values.put("key", key);
                    values.put("value", cursor.getString(cursor.getColumnIndex("value")));
                    list.add(values);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    // 一个事务查询
    private static ContentValues queryRow(String uid, String key,SQLiteDatabase database) {
        List<ContentValues> list = new ArrayList<>();
        try {
            Cursor cursor = database.query("key_value", null, String.format("%s=? and %s=?", "key", "uid"), new String[]{key, uid}, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    ContentValues values = new ContentValues();
                    values.put("id", cursor.getLong(cursor.getColumnIndex("id")));
                    values.put("key", key);
                    values.put("value", cursor.getString(cursor.getColumnIndex("value")));
                    list.add(values);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (list.size() > 0) {
            return list.get(0);
        }
        return null;
    }


    /**
     * No id is put, so SQLite assigns the INTEGER PRIMARY KEY on insert.
     */
    private static ContentValues buildValues(String key, Object value, String uid) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", String.valueOf(value));
        values.put("uid", uid);
        return values;
    }

}
