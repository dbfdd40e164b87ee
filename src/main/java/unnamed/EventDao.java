/*
 * Writes EventLog rows into table_l through the reference-counted DatabaseHelper connection.
 */
package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public class EventDao {
    /**
     * Returns the new row id, or -1 when insert fails or throws; the finally block pairs
     * getDatabase with release on every path, and synchronized keeps inserts from overlapping.
     */
    public synchronized static long insert(EventLog daLog) {
        ContentValues eventValues = buildValues(daLog);
        SQLiteDatabase db = DatabaseHelper.getInstance().getDatabase();
        try {
            long result = db.insert("table_l", null, eventValues);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            DatabaseHelper.getInstance().release();
        }
    }

    /**
     * Only set fields go in: a null id, null strings and a zero timestamp are left out so the
     * column defaults apply.
     */
    private static ContentValues buildValues(EventLog daLog) {
        ContentValues values = new ContentValues();
        if (daLog.getId() != null) values.put("id", daLog.getId());

        if (daLog.getLog() != null) values.put("log", daLog.getLog());

        if (0 != daLog.getTimestamp())
            values.put("timestamp", daLog.getTimestamp());

        if (daLog.getEventId() != null)
            values.put("eventId", daLog.getEventId());

        return values;
    }
}
