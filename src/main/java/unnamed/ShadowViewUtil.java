package unnamed;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * A card's background: its colour and round corners (the shadow is not drawn).
 */
public final class ShadowViewUtil {

    /**
     * The radius is in pixels.
     */
    public static void setShadowBackground(View view, int color, int radius, int shadowColor, int shadowRadius,
                                           int offsetX, int offsetY) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(radius);
        view.setBackground(background);
    }
}
