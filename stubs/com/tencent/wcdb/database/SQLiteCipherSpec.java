// Stand-in for WCDB's com.tencent.wcdb.database.SQLiteCipherSpec (WCDB is native-only and not served). Only a parameter type of
// SQLiteDatabase.openOrCreateDatabase; the callers pass null. Plain SQLite has no cipher, so it holds nothing.
package com.tencent.wcdb.database;

public class SQLiteCipherSpec {
}
