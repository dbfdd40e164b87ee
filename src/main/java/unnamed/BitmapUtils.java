/*
 * Turns drawable resources and colour strings into bitmaps, and scales bitmaps to a target size.
 * Bitmap drawables hand back their existing bitmap. Any other drawable is drawn onto a new
 * ARGB_8888 bitmap, sized by the request or by its intrinsic size.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class BitmapUtils {

    /**
     * Passing 0 by 0 makes non-bitmap drawables render at their intrinsic size.
     */
    public static Bitmap loadDrawableBitmap(Resources resources, int resId) {
        Drawable drawable = resources.getDrawable(resId);
        return drawableToBitmap(drawable, 0, 0);
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse.
     */
    public static Bitmap colorToBitmap(String color, int width, int height) {
        Drawable colorDrawable = createColorDrawable(color);
        return drawableToBitmap(colorDrawable, width, height);
    }

    /**
     * Returns null for null input, and the input unchanged unless both target sizes are positive.
     * For example, 100x50 scaled to 200x25 uses factors 2.0 and 0.5.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float newWidth, float newHeight) {
        if (bitmap == null) {
            return null;
        }
        if (newWidth > 0 && newHeight > 0) {
            Matrix matrix = new Matrix();
            float scaleWidth = (newWidth / bitmap.getWidth());
            float scaleHeight = (newHeight / bitmap.getHeight());
            matrix.postScale(scaleWidth, scaleHeight);  //长和宽放大缩小的比例
            Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true);
            return resizeBmp;
        }
        return bitmap;
    }

    private static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        if (drawable instanceof BitmapDrawable) {
            // The drawable's own bitmap is returned, and any requested width and height are
            // ignored.
            return ((BitmapDrawable)drawable).getBitmap();
        }
        // A width or height of zero or less falls back to the drawable's intrinsic dimension. The
        // drawable is then stretched to fill the whole canvas.
        Bitmap bitmap = Bitmap.createBitmap(width <= 0 ? drawable.getIntrinsicWidth() : width,
                height <= 0 ? drawable.getIntrinsicHeight() : height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    private static GradientDrawable createColorDrawable(String color) {
        GradientDrawable shapeDrawable = new GradientDrawable();
        shapeDrawable.setColor(Color.parseColor(color));
        return shapeDrawable;
    }
}
