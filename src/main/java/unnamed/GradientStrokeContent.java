/*
 * Builds and caches the shader for a gradient stroke. On each draw, getBounds fills boundsRect,
 * then gradientType picks the linear or the radial builder. Each builder looks up computeCacheKey
 * in its own cache and builds a new shader only on a miss, placing the start and end points as
 * offsets from the centre of boundsRect. The shader is set on the inherited paint before the base
 * class draws the stroke.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.v4.util.LongSparseArray;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;

/**
 * Strokes the path with a linear or radial gradient.
 */
public class GradientStrokeContent extends BaseStrokeContent {
  private final LongSparseArray<LinearGradient> linearGradientCache = new LongSparseArray<>();
  private final LongSparseArray<RadialGradient> radialGradientCache = new LongSparseArray<>();
  private final RectF boundsRect = new RectF();
  private final String name;
  private final GradientType gradientType;
  private final int cacheSteps;
  private final BaseKeyframeAnimation<GradientColor, GradientColor> colorAnimation;
  private final BaseKeyframeAnimation<PointF, PointF> startPointAnimation;
  private final BaseKeyframeAnimation<PointF, PointF> endPointAnimation;

  public GradientStrokeContent(
      LottieDrawable lottieDrawable, BaseLayer layer, GradientStrokeProperties stroke) {
    super(lottieDrawable, layer, stroke.getCapType().toPaintCap(), stroke.getJoinType().toPaintJoin(),
        stroke.getMiterLimit(), stroke.getOpacity(), stroke.getWidth(), stroke.getLineDashPattern(), stroke.getDashOffset());
    this.name = stroke.getName();
    this.gradientType = stroke.getGradientType();

    // Rounding steps used by computeCacheKey; if the quotient is below 1, cacheSteps is 0, every
    // progress term rounds to 0 and the key is always 17.
    cacheSteps = (int) (lottieDrawable.y().c() / 32);
    colorAnimation = stroke.getGradientColor().createAnimation();
    // Each of the three animations is handed this through a and added to the layer; the shader
    // built in draw depends on all three of them.
    colorAnimation.a(this);
    layer.addAnimation(colorAnimation);

    startPointAnimation = stroke.getStartPoint().createAnimation();
    startPointAnimation.a(this);
    layer.addAnimation(startPointAnimation);

    endPointAnimation = stroke.getEndPoint().createAnimation();
    endPointAnimation.a(this);
    layer.addAnimation(endPointAnimation);
  }

  @Override
  public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
    // The bounds must be filled before a builder runs, because both builders place their points
    // relative to the centre of boundsRect.
    getBounds(boundsRect, parentMatrix);
    if (gradientType == GradientType.Linear) {
      paint.setShader(createLinearGradient());
    } else {
      paint.setShader(createRadialGradient());
    }
    super.draw(canvas, parentMatrix, parentAlpha);
  }

  @Override
  public String getName() {
    return name;
  }

  /**
   * On a cache miss, bounds with left 10 and width 100 give a centre x of 60, so a start x of -20
   * yields startX 40 after truncation to int.
   */
  private LinearGradient createLinearGradient() {
    int gradientHash = computeCacheKey();
    LinearGradient gradient = linearGradientCache.get(gradientHash);
    if (gradient != null) {
      return gradient;
    }

    PointF startPoint = startPointAnimation.e();
    PointF endPoint = endPointAnimation.e();
    GradientColor gradientColor = colorAnimation.e();
    int[] colors = gradientColor.getColors();
    float[] positions = gradientColor.getPositions();
    int startX = (int) (boundsRect.left + boundsRect.width() / 2f +
        startPoint.x);
    int startY = (int) (boundsRect.top + boundsRect.height() / 2f +
        startPoint.y);
    int endX = (int) (boundsRect.left + boundsRect.width() / 2f +
        endPoint.x);
    int endY = (int) (boundsRect.top + boundsRect.height() / 2f +
        endPoint.y);
    gradient = new LinearGradient(startX, startY, endX, endY, colors, positions, Shader.TileMode.CLAMP);
    linearGradientCache.put(gradientHash, gradient);
    return gradient;
  }

  private RadialGradient createRadialGradient() {
    int gradientHash = computeCacheKey();
    RadialGradient gradient = radialGradientCache.get(gradientHash);
    if (gradient != null) {
      return gradient;
    }

    PointF startPoint = startPointAnimation.e();
    PointF endPoint = endPointAnimation.e();
    GradientColor gradientColor = colorAnimation.e();
    int[] colors = gradientColor.getColors();
    float[] positions = gradientColor.getPositions();
    int startX = (int) (boundsRect.left + boundsRect.width() / 2f +
        startPoint.x);
    int startY = (int) (boundsRect.top + boundsRect.height() / 2f +
        startPoint.y);
    int endX = (int) (boundsRect.left + boundsRect.width() / 2f +
        endPoint.x);
    int endY = (int) (boundsRect.top + boundsRect.height() / 2f +
        endPoint.y);
    // The radius is the distance from start to end, centred on the start point: start (40, 60) and
    // end (70, 100) give hypot(30, 40) = 50.
    float radius = (float) Math.hypot(endX - startX, endY - startY);
    gradient =new RadialGradient(startX, startY, radius, colors, positions, Shader.TileMode.CLAMP);
    radialGradientCache.put(gradientHash, gradient);
    return gradient;
  }

  /**
   * Hash of the start point, end point and color animation progress, used as the gradient cache key.
   */
  private int computeCacheKey() {
    // Each f() result is scaled by cacheSteps and rounded, so values closer together than one step
    // share a key: with cacheSteps 10, both 0.52 and 0.48 round to 5.
    int startPointProgress = Math.round(startPointAnimation.f() * cacheSteps);
    int endPointProgress = Math.round(endPointAnimation.f() * cacheSteps);
    int colorProgress = Math.round(colorAnimation.f() * cacheSteps);

    int hash = 17;
    // Zero terms are skipped rather than multiplied in, so a zero term does not zero the key;
    // terms 2, 0 and 3 give 17 × 31 × 2 × 31 × 3 = 98022.
    if (startPointProgress != 0) {
      hash = hash * 31 * startPointProgress;
    }
    if (endPointProgress != 0) {
      hash = hash * 31 * endPointProgress;
    }
    if (colorProgress != 0) {
      hash = hash * 31 * colorProgress;
    }
    return hash;
  }
}
