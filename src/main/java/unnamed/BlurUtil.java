/*
 * Blurs a bitmap by averaging, in each ARGB channel, the square neighbourhood of radius pixels
 * around every pixel. It works on a copy scaled to a quarter of each side and returns that smaller
 * bitmap. The source is left unchanged, and null gives null.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs a picture with a box blur of the given radius, on a quarter-size copy.
 */
public class BlurUtil {

    public static Bitmap blur(Context context, Bitmap source, int radius) {
        if (source == null) {
            return null;
        }
        // Each side shrinks to a quarter, with at least 1 pixel: 100 by 6 becomes 25 by 1. This
        // cuts the work about sixteenfold and widens the blur's reach on the full-size picture.
        Bitmap small = Bitmap.createScaledBitmap(source, Math.max(1, source.getWidth() / 4), Math.max(1, source.getHeight() / 4), true);
        int w = small.getWidth();
        int h = small.getHeight();
        int[] pixels = new int[w * h];
        int[] out = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        int step = 1;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int dy = -radius; dy <= radius; dy += step) {
                    for (int dx = -radius; dx <= radius; dx += step) {
                        // Neighbours past the border repeat the edge pixel, so every average has
                        // the same count: radius 1 gives 9 samples.
                        int px = Math.min(w - 1, Math.max(0, x + dx));
                        int py = Math.min(h - 1, Math.max(0, y + dy));
                        int c = pixels[py * w + px];
                        // The unsigned shift keeps alpha in 0 to 255 rather than turning negative.
                        a += c >>> 24;
                        r += (c >> 16) & 0xff;
                        g += (c >> 8) & 0xff;
                        b += c & 0xff;
                        n++;
                    }
                }
                // Integer division truncates each average; averages of 10 and 13 give 11.
                out[y * w + x] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        Bitmap blurred = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        blurred.setPixels(out, 0, w, 0, 0, w, h);
        return blurred;
    }
}
