/*
 * Draws a line through the map points, each mapped to view coordinates by the current matrix. The
 * paint is stroke-only and anti-aliased, white and 2 wide by default. The paint is protected so
 * subclasses such as PlanPathLayer can add effects to it.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/**
 * The robot's cleaning path: a line through the points, in its colour and width.
 */
public class PathLayer extends MapLayer {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<PointF> points = new ArrayList<>();

    public PathLayer() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2);
    }

    public void setPoints(List<PointF> points) {
        // Null becomes an empty list, so draw never sees null. A given list is kept by reference,
        // so later changes to it show on the next draw.
        this.points = points == null ? new ArrayList<PointF>() : points;
    }

    public List<PointF> getPoints() {
        return points;
    }

    public void setColor(String color) {
        // parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
        // IllegalArgumentException for others.
        paint.setColor(Color.parseColor(color));
    }

    public void setWidth(float width) {
        paint.setStrokeWidth(width);
    }

    @Override
    public void draw(Canvas canvas, Matrix current, Matrix outer) {
        // Fewer than two points make no line, so nothing is drawn.
        if (points.size() < 2) {
            return;
        }
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            float[] p = toView(points.get(i), current);
            // The first point starts the path, and each later point adds a straight segment from
            // the one before.
            if (i == 0) {
                path.moveTo(p[0], p[1]);
            } else {
                path.lineTo(p[0], p[1]);
            }
        }
        canvas.drawPath(path, paint);
    }
}
