// Stand-in for WCDB's com.tencent.wcdb.Cursor (WCDB is native-only and not served): the cursor type the WCDB stand-in returns,
// an android.database.Cursor in all but name. CursorWrapperImpl is the one implementation, over a framework cursor.
package com.tencent.wcdb;

public interface Cursor extends android.database.Cursor {

    /** Wraps a framework cursor as a WCDB cursor. */
    final class CursorWrapperImpl extends android.database.CursorWrapper implements Cursor {
        public CursorWrapperImpl(android.database.Cursor cursor) {
            super(cursor);
        }
    }
}
