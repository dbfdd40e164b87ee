/*
 * Holds a sticker's bitmap and the Matrix that places it on the map canvas. Drawing, corner points
 * and bounds are all derived from that matrix, so replacing it with setMatrix moves every result
 * at once. The corner getters read mapped corners from MatrixUtils.getBitmapPoints as a flat x,y
 * array. The size methods and mapPoint map the bitmap through a given matrix without touching the
 * sticker's own.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

/**
 * A sticker of the laser map (a sweep region or forbidden zone): its bitmap and where the matrix puts it.
 */
public class StickerInfo {
    private final Bitmap bitmap;
    /**
     * Starts as the identity, so a new sticker draws at the canvas origin at its bitmap's size.
     */
    private Matrix matrix = new Matrix();

    public StickerInfo(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public void setMatrix(Matrix matrix) {
        this.matrix = matrix;
    }

    public int getWidth() {
        return bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap.getHeight();
    }

    public void draw(Canvas canvas) {
        canvas.drawBitmap(bitmap, matrix, null);
    }

    /**
     * Index i reads the pair at 2i and 2i+1; the getters below use 0 to 3 for left-top, right-top,
     * left-bottom and right-bottom.
     */
    private PointF corner(int index) {
        float[] points = MatrixUtils.getBitmapPoints(bitmap, matrix);
        return new PointF(points[index * 2], points[index * 2 + 1]);
    }

    public PointF getLeftTopPoint() {
        return corner(0);
    }

    public PointF getRightTopPoint() {
        return corner(1);
    }

    public PointF getLeftBottomPoint() {
        return corner(2);
    }

    public PointF getRightBottomPoint() {
        return corner(3);
    }

    /**
     * Offset from a point to the touch; for example, a touch at x 120 against a point at x 100
     * gives 20.
     */
    public float getDistanceX(MotionEvent event, PointF from) {
        return event.getX() - from.x;
    }

    public float getDistanceY(MotionEvent event, PointF from) {
        return event.getY() - from.y;
    }

    /**
     * mapRect gives the axis-aligned box around the mapped bitmap, so under a rotation this box is
     * larger than the bitmap.
     */
    public RectF getBounds() {
        RectF bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(bounds);
        return bounds;
    }

    /**
     * Measures under the given matrix, not the sticker's own, so a transform can be sized before
     * it is set; for example, a 100 px wide bitmap under a scale of 2 gives 200.
     */
    public float getScaledWidth(Matrix other) {
        RectF bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        other.mapRect(bounds);
        return bounds.width();
    }

    public float getScaledHeight(Matrix other) {
        RectF bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        other.mapRect(bounds);
        return bounds.height();
    }

    /** The right-bottom corner through another matrix (the resize handle's place after a move). */
    public PointF mapPoint(Matrix other) {
        // Entries 6 and 7 are the pair that corner(3) reads for getRightBottomPoint, here mapped
        // through the other matrix.
        float[] points = MatrixUtils.getBitmapPoints(bitmap, other);
        return new PointF(points[6], points[7]);
    }
}
