/*
 * Reads and writes rows of the log table through CipherDbHelper's writable database. Each public
 * method catches its own exceptions and returns a sentinel instead: -1 for insert and delete, 0
 * for count, and an empty or partial list for queries. Inserts and single deletes go through
 * private helpers that take the database, so deleteLogs can run them inside one transaction.
 * toContentValues maps LogBean fields to columns, and cursorToLogBean maps them back.
 */
package unnamed;

import android.content.ContentValues;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tuya.smart.encrypteddb.bean.LogBean;

import java.util.ArrayList;
import java.util.List;

public class LogDao {

    /**
     * 插入一条日志
     *
     * @param logBean The record to be inserted
     * @return -1 means failed (This includes the state that a duplicated record cause a SQLiteConstraintException)
     */
    public static long insertLog(LogBean logBean) {
        long result = -1;
        try {
            SQLiteDatabase database = CipherDbHelper.getInstance().getWritableDatabase();
            result = insertLog(database, logBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the new row id, or -1 when building the values or the insert throws.
     */
    private static long insertLog(SQLiteDatabase database, LogBean logBean) {
        long result = -1;
        try {
            ContentValues values = toContentValues(logBean);
            try {
                result = database.insert("log", null, values);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 删除多条日志（按ID）
     *
     * @param logs The records to be deleted
     * @return -1 plus the count of deleted records
     */
    public static long deleteLogs(List<LogBean> logs) {
        // Starts at -1 and adds each deletion count, so deleting three existing rows returns 2 and
        // an empty list returns -1.
        long result = -1;
        try {
            SQLiteDatabase database = CipherDbHelper.getInstance().getWritableDatabase();
            // All deletions commit together; if anything throws before setTransactionSuccessful,
            // endTransaction rolls the whole batch back.
            database.beginTransaction();
            try {
                for (LogBean item : logs) {
                    long re = deleteLog(database, item);
                    if (re != -1) {
                        result += re;
                    }
                }
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 删除一条日志
     *
     * @param log The record whose ID is deleted
     * @return Count of item being deleted
     */
    private static long deleteLog(SQLiteDatabase database, LogBean log) {
        long result = -1;
        try {
            // Matches by id only; a bean with a null id is passed as the text null, which matches
            // no integer id, so nothing is deleted.
            result = database.delete("log", String.format("%s=?", "id"), new String[]{String.valueOf(log.getId())});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 删除所有日志
     *
     * @return Number of deleted items
     */
    public static long deleteAllLogs() {
        long result = -1;
        try {
            SQLiteDatabase database = CipherDbHelper.getInstance().getWritableDatabase();
            // A null where clause deletes every row and returns how many were removed.
            result = database.delete("log", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 查询日志
     *
     * @param offset The initial offset.
     * @param limit  The record number limit
     * @return The list of retrieved records
     */
    public static ArrayList<LogBean> queryLogs(int offset, int limit) {
        ArrayList<LogBean> result = new ArrayList<LogBean>();
        try {
            SQLiteDatabase database = CipherDbHelper.getInstance().getWritableDatabase();
            // The limit text offset,limit is SQLite's LIMIT skip, count form, so offset 20 with
            // limit 10 returns the 21st to 30th rows. No order is given, so rows come back in
            // whatever order SQLite returns them.
            Cursor cursor = database.query("log", null, null, null, null, null, null, String.format("%s,%s", offset, limit));
            if (cursor.moveToFirst()) {
                do {
                    LogBean LogBean = cursorToLogBean(cursor);
                    result.add(LogBean);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 日志数量
     *
     * @return The count of all the records
     */
    public static long countLogs() {
        long result = 0;
        try {
            SQLiteDatabase database = CipherDbHelper.getInstance().getWritableDatabase();
            // COUNT(*) always yields one row, so simpleQueryForLong reads the total directly; the
            // method returns 0 if it throws.
            result = database.compileStatement("SELECT COUNT(*) FROM log").simpleQueryForLong();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Expects a cursor positioned on a row that has the id, eventId, timestamp and log columns, as
     * the null column projection in queryLogs provides.
     */
    private static LogBean cursorToLogBean(Cursor cursor) {
        LogBean bean = new LogBean();
        bean.setId((long) cursor.getInt(cursor.getColumnIndex("id")));
        bean.setEventId(cursor.getString(cursor.getColumnIndex("eventId")));
        bean.setT(cursor.getLong(cursor.getColumnIndex("timestamp")));
        bean.setLog(cursor.getString(cursor.getColumnIndex("log")));
        return bean;
    }

    private static ContentValues toContentValues(LogBean LogBean) {
        ContentValues values = new ContentValues();
        // Columns left out of the values take their table defaults: SQLite assigns an absent id, a
        // zero timestamp stays at the default 0, and a null log or eventId becomes the empty
        // string.
        if (LogBean.getId() != null) {
            values.put("id", LogBean.getId());
        }
        values.put("type", LogBean.getType());
        if (LogBean.getLog() != null) {
            values.put("log", LogBean.getLog());
        }
        if (0L != LogBean.getT()) {
            values.put("timestamp", LogBean.getT());
        }
        if (LogBean.getEventId() != null) {
            values.put("eventId", LogBean.getEventId());
        }
        return values;
    }
}
