// Stand-in for WCDB's com.tencent.wcdb.database.SQLiteOpenHelper (WCDB is native-only and not served): hands on to the framework's
// android.database.sqlite.SQLiteOpenHelper and passes the WCDB SQLiteDatabase wrapper to onCreate/onUpgrade/onDowngrade/onOpen.
// No password is given here, so, as with WCDB, the file is a plain SQLite database.
package com.tencent.wcdb.database;

import android.content.Context;

public abstract class SQLiteOpenHelper {
    private final android.database.sqlite.SQLiteOpenHelper mHelper;
    private SQLiteDatabase mWrapper;
    private android.database.sqlite.SQLiteDatabase mWrapped;

    public SQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // The factory is not handed on: this stub always makes default cursors, where WCDB's
        // helper would use a factory it is given.
        mHelper = new android.database.sqlite.SQLiteOpenHelper(context, name, null, version) {
            @Override
            public void onCreate(android.database.sqlite.SQLiteDatabase db) {
                SQLiteOpenHelper.this.onCreate(wrap(db));
            }

            @Override
            public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
                SQLiteOpenHelper.this.onUpgrade(wrap(db), oldVersion, newVersion);
            }

            @Override
            public void onDowngrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
                SQLiteOpenHelper.this.onDowngrade(wrap(db), oldVersion, newVersion);
            }

            @Override
            public void onOpen(android.database.sqlite.SQLiteDatabase db) {
                SQLiteOpenHelper.this.onOpen(wrap(db));
            }
        };
    }

    private synchronized SQLiteDatabase wrap(android.database.sqlite.SQLiteDatabase db) {
        if (mWrapped != db) {
            mWrapped = db;
            mWrapper = new SQLiteDatabase(db);
        }
        return mWrapper;
    }

    public SQLiteDatabase getWritableDatabase() {
        return wrap(mHelper.getWritableDatabase());
    }

    public SQLiteDatabase getReadableDatabase() {
        return wrap(mHelper.getReadableDatabase());
    }

    public void close() {
        mHelper.close();
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    /** As in WCDB and the framework, a downgrade fails unless the subclass overrides this. */
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        throw new android.database.sqlite.SQLiteException("Can't downgrade database from version " + oldVersion + " to " + newVersion);
    }

    public void onOpen(SQLiteDatabase db) {
    }
}
