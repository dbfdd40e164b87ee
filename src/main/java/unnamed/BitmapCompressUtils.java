/*
 * Encodes a bitmap as JPEG, lowering the quality in steps of ten until the output fits a size
 * limit in kilobytes.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapCompressUtils {

    public static byte[] compressToSize(Bitmap bitmap, int maxKb) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // stop once the lowest quality has been tried
        while (baos.toByteArray().length / 1024 > maxKb && options >= 0) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            // Example: if quality 100 gives 80 KB against a limit of 50, the loop encodes again at
            // 100, then 90, 80 and so on down to 0. Sizes are truncated to whole KB, so 50.9 KB
            // counts as 50, and the result can still be over the limit after quality 0.
            options -= 10;
        }
        return baos.toByteArray();
    }
}
