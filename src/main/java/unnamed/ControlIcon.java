package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.MotionEvent;

/**
 * A handle drawn at a corner of a sticker or an end of a virtual wall (resize, remove); knows whether a touch hit it.
 */
public class ControlIcon {
    private final Context context;
    private Bitmap icon;
    private float x;
    private float y;

    public ControlIcon(Context context) {
        this.context = context;
    }

    public void setIconRes(int resId) {
        // Replaces the icon; until one is set, draw paints nothing and isTouched hits only the
        // exact centre.
        icon = BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /** Draws the icon centred on the point. */
    public void draw(Canvas canvas, float x, float y) {
        // The last drawn centre is kept for isTouched.
        this.x = x;
        this.y = y;
        if (icon != null) {
            canvas.drawBitmap(icon, x - icon.getWidth() / 2f, y - icon.getHeight() / 2f, null);
        }
    }

    public boolean isTouched(MotionEvent event) {
        // Square hit box of half the larger side: a 40x30 icon is hit within 20 px of the centre
        // each way.
        float half = icon == null ? 0 : Math.max(icon.getWidth(), icon.getHeight()) / 2f;
        return Math.abs(event.getX() - x) <= half && Math.abs(event.getY() - y) <= half;
    }
}
