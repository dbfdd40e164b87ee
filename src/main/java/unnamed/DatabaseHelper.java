/*
 * Opens the local SQLite file that holds event log rows in table_l, shared app-wide through one
 * lazily made instance. getDatabase opens or reuses a writable connection and counts callers.
 * release lowers the count and closes the connection when it reaches zero. Every getDatabase
 * therefore needs exactly one later release, which EventDao does in a finally block.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tuya.smart.sdk.TuyaSdk;

import java.util.concurrent.atomic.AtomicInteger;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static DatabaseHelper instance;
    /**
     * Number of getDatabase calls not yet matched by a release.
     */
    private volatile AtomicInteger openCount = new AtomicInteger(0);
    private static SQLiteDatabase database;

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static DatabaseHelper getInstance() {
        if (instance == null) {
            synchronized (DatabaseHelper.class) {
                if (instance == null) {
                    instance = new DatabaseHelper(TuyaSdk.getApplication());
                }
            }
        }
        return instance;
    }

    public synchronized SQLiteDatabase getDatabase() {
        // Reopens the connection after release has closed it, or opens it when nothing was opened
        // yet.
        if (database == null || !database.isOpen()) {
            database = getWritableDatabase();
        }
        openCount.incrementAndGet();
        return database;
    }

    public void release() {
        openCount.decrementAndGet();
        if (openCount.get() == 0 && database != null) {
            synchronized (this) {
                if (openCount.get() == 0) {
                    if (database != null) {
                        database.close();
                        database = null;
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Defaults let rows omit any column: EventDao leaves out null fields and a zero timestamp,
        // and an omitted INTEGER PRIMARY KEY id gets a row id from SQLite.
        db.execSQL("CREATE TABLE IF NOT EXISTS table_l (id INTEGER PRIMARY KEY,eventId text DEFAULT '',timestamp INTEGER  DEFAULT 0,log text DEFAULT '');");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version steps are handed to DatabaseUpgrader, keyed by the old version.
        DatabaseUpgrader upgrader = new DatabaseUpgrader(db, oldVersion, newVersion);
        upgrader.upgrade();
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static final String DATABASE_NAME = "tuyasmart_l";
    private static final int DATABASE_VERSION = 1;
}
