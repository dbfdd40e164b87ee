/*
 * Holds the database and the version pair passed to DatabaseHelper.onUpgrade; upgrade switches on
 * the old version, and with DATABASE_VERSION at 1 the switch has only a default branch.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public class DatabaseUpgrader {
    private final String TAG = "UpgradeHelper";
    private SQLiteDatabase database;
    private int oldVersion;
    private int newVersion;

    public DatabaseUpgrader(SQLiteDatabase database, int oldVersion, int newVersion) {
        this.database = database;
        this.oldVersion = oldVersion;
        this.newVersion = newVersion;
    }

    public void upgrade() {
        switch (oldVersion) {
            default:
                // no version should fall here
        }
    }

}
