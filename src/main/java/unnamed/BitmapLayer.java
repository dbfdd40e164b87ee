/*
 * Holds one bitmap of the laser map and draws it through the current matrix, which places its
 * pixels, one per map unit, on the canvas; the outer matrix is not used.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * The laser map's picture (one pixel a map unit).
 */
public class BitmapLayer extends MapLayer {
    private Bitmap bitmap;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public void draw(Canvas canvas, Matrix current, Matrix outer) {
        // A null or recycled bitmap is skipped, because drawing a recycled bitmap throws.
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, current, null);
        }
    }

    @Override
    public void release() {
        // Only drops the reference; the bitmap itself is not recycled here.
        bitmap = null;
    }
}
