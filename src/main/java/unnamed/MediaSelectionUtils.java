package unnamed;

import android.text.TextUtils;

import com.tuya.smart.gallery.loader.AlbumLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the "?" placeholders and their arguments for the gallery's media store queries.
 */
public class MediaSelectionUtils {

    /** "?,?,?" for count arguments. */
    public static String buildPlaceholders(int count) {
        List<String> marks = new ArrayList<>();
        // A count of 0 or less gives "".
        for (int i = 0; i < count; i++) {
            marks.add("?");
        }
        return TextUtils.join(",", marks);
    }

    /** The media type, then the album's bucket id unless it is the "all" album or none, then the MIME types. */
    public static String[] buildSelectionArgs(int mediaType, String bucketId, ArrayList<String> mimeTypes) {
        List<String> args = new ArrayList<>();
        args.add(String.valueOf(mediaType));
        // The order must match the query's placeholders: type, bucket, MIME types. Type 1, bucket
        // "42", types image/jpeg and image/png give {"1", "42", "image/jpeg", "image/png"}.
        if (!TextUtils.isEmpty(bucketId) && !AlbumLoader.ALBUM_ID_ALL.equals(bucketId)) {
            args.add(bucketId);
        }
        if (mimeTypes != null) {
            args.addAll(mimeTypes);
        }
        return args.toArray(new String[0]);
    }
}
