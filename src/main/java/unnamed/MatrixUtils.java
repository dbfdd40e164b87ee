package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Matrix helpers of the laser map's stickers.
 */
public final class MatrixUtils {

    /** The bitmap's corners through the matrix: left-top, right-top, left-bottom, right-bottom as x, y pairs. */
    public static float[] getBitmapPoints(Bitmap bitmap, Matrix matrix) {
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        // A 100×50 bitmap under the identity matrix gives 0,0, 100,0, 0,50, 100,50; mapPoints
        // rewrites the array in place.
        float[] points = {0, 0, w, 0, 0, h, w, h};
        matrix.mapPoints(points);
        return points;
    }
}
