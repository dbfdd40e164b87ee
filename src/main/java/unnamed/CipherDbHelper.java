/*
 * Process-wide SQLite helper for the log and key_value tables that LogDao and KeyValueStore use.
 * getInstance builds it lazily under a class lock and refuses to run until EncryptedDbConfig.init
 * has supplied a context and a non-empty key.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteOpenHelper;

public class CipherDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "tuyasmart_cipher.db";
    private static final int VERSION = 1;

    private static CipherDbHelper instance;

    private CipherDbHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    public static CipherDbHelper getInstance() {
        synchronized (CipherDbHelper.class) {
            if (instance == null) {
                // Fails fast with IllegalArgumentException rather than creating a helper without a
                // context or key.
                if (EncryptedDbConfig.context == null || TextUtils.isEmpty(EncryptedDbConfig.appKey)) {
                    throw new IllegalArgumentException("EncryptedDb.mContext == null, mast init first");
                }
                instance = new CipherDbHelper(EncryptedDbConfig.context);
                // Opens or creates a separate database file named database under the app files
                // directory, with the key bytes as the password; this runs only on the first
                // successful call.
                SQLiteDatabase.openOrCreateDatabase(EncryptedDbConfig.context.getFilesDir().getAbsolutePath() + "/database", EncryptedDbConfig.appKey.getBytes(), null, null);
            }
            return instance;
        }
    }

    /**
     * Creates both tables when the helper first makes the database, and IF NOT EXISTS makes a
     * repeat run do nothing. The INTEGER PRIMARY KEY id column lets inserts that omit id get one
     * assigned.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS log (" +
                "id" + " INTEGER PRIMARY KEY," +
                "type" + " INTEGER  DEFAULT 0," +
                "eventId" + " text DEFAULT ''," +
                "timestamp" + " INTEGER  DEFAULT 0," +
                "log" + " text DEFAULT ''" +
                ");");

        db.execSQL("CREATE TABLE IF NOT EXISTS key_value (" +
                "id" + " INTEGER PRIMARY KEY," +
                "uid" + " text DEFAULT ''," +
                "key" + " text DEFAULT ''," +
                "value" + " text DEFAULT ''" +
                ");");
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
