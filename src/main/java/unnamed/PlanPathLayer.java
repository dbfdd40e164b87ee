package unnamed;

import android.graphics.DashPathEffect;

/**
 * The path the robot plans to clean: a dashed line.
 */
public class PlanPathLayer extends PathLayer {
    public PlanPathLayer() {
        // Dashes of 6 px with gaps of 4, on the inherited stroke width and colour.
        paint.setPathEffect(new DashPathEffect(new float[]{6, 4}, 0));
    }
}
