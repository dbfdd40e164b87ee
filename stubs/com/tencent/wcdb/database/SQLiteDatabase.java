// Stand-in for WCDB's com.tencent.wcdb.database.SQLiteDatabase (WCDB is native-only and not served): wraps a framework
// android.database.sqlite.SQLiteDatabase and hands every call on to it; queries come back as com.tencent.wcdb.Cursor.
// WCDB encrypts the file with the password given to openOrCreateDatabase; plain SQLite cannot apply a password, so here the
// password is ignored and the database file is stored unencrypted.
package com.tencent.wcdb.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteStatement;

import com.tencent.wcdb.Cursor;

public final class SQLiteDatabase {

    /** WCDB's cursor factory type; no caller passes one (always null), so it has no members here. */
    public interface CursorFactory {
    }

    private final android.database.sqlite.SQLiteDatabase mDb;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        mDb = db;
    }

    /** Opens or creates the database file at path. The password and cipher are not applied (see the file comment). */
    public static SQLiteDatabase openOrCreateDatabase(String path, byte[] password, SQLiteCipherSpec cipher, CursorFactory factory) {
        // A file WCDB has encrypted cannot be read through this stub, and a wrong password is
        // never caught here, since none is checked.
        return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(path, null));
    }

    public void execSQL(String sql) {
        mDb.execSQL(sql);
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return mDb.insert(table, nullColumnHack, values);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return mDb.update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return mDb.delete(table, whereClause, whereArgs);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy) {
        return wrap(mDb.query(table, columns, selection, selectionArgs, groupBy, having, orderBy));
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy, String limit) {
        return wrap(mDb.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit));
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return wrap(mDb.rawQuery(sql, selectionArgs));
    }

    /** WCDB returns its own statement class; the framework's has the same simpleQueryForLong/execute members. */
    public SQLiteStatement compileStatement(String sql) {
        return mDb.compileStatement(sql);
    }

    public void beginTransaction() {
        mDb.beginTransaction();
    }

    public void setTransactionSuccessful() {
        mDb.setTransactionSuccessful();
    }

    public void endTransaction() {
        mDb.endTransaction();
    }

    public boolean isOpen() {
        return mDb.isOpen();
    }

    public void close() {
        mDb.close();
    }

    private static Cursor wrap(android.database.Cursor cursor) {
        return new Cursor.CursorWrapperImpl(cursor);
    }
}
