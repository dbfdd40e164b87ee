/*
 * Rotates a decoded image inside Fresco's pipeline by a given number of degrees, building the
 * turned bitmap through the pipeline's own bitmap factory.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.request.BasePostprocessor;

/**
 * Turns a gallery picture upright by the orientation the media store recorded for it.
 */
public class OrientationPostprocessor extends BasePostprocessor {
    private final String path;
    private final int orientation;

    public OrientationPostprocessor(String path, int orientation) {
        this.path = path;
        this.orientation = orientation;
    }

    @Override
    public CloseableReference<Bitmap> process(Bitmap sourceBitmap, PlatformBitmapFactory bitmapFactory) {
        // Multiples of 360, including 0 and -360, need no turn, so the base class's default
        // processing is used.
        if (orientation % 360 == 0) {
            return super.process(sourceBitmap, bitmapFactory);
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(orientation);
        // Filtering smooths the rotated pixels. For 90 or 270 degrees, the new bitmap's width and
        // height are swapped.
        return bitmapFactory.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
    }

    @Override
    public String getName() {
        // The name carries both path and angle, so two instances differ whenever either value
        // differs.
        return "OrientationPostprocessor:" + path + ":" + orientation;
    }
}
