// Stand-in for the Android support library class android.support.v4.content.CursorLoader (not served by Maven Central): the framework's
// android.content.CursorLoader, which queries the ContentResolver in the background and follows the cursor's changes.
package android.support.v4.content;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class CursorLoader extends android.content.CursorLoader implements Loader<Cursor> {

    public CursorLoader(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        super(context, uri, projection, selection, selectionArgs, sortOrder);
    }
}
