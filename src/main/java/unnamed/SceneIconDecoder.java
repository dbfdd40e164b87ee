/*
 * Reads only the image file's bounds first, then decodes it with the largest power-of-two sample
 * size that keeps both sides at or above the requested size.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes a stored scene icon at about the size the widget shows it.
 */
public class SceneIconDecoder {

    public static Bitmap decodeBitmap(String path, int width, int height) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // The factor doubles while one more halving still leaves both sides at or above the
        // target: a 1600x1200 file for 300x300 stops at 4 (400x300). A zero or negative target
        // keeps the factor at 1.
        while (width > 0 && height > 0 && bounds.outWidth / (options.inSampleSize * 2) >= width
                && bounds.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        return BitmapFactory.decodeFile(path, options);
    }
}
