/*
 * Animates a point between keyframes. Each value comes from the keyframe's start and end points,
 * unless a value callback supplies its own.
 */
package unnamed;

import java.util.List;

public class PointKeyframeAnimation extends BaseKeyframeAnimation2<PointValue> {
  @Override
  public PointValue getValue(Keyframe<PointValue> keyframe, float keyframeProgress) {
    return getPointValue(keyframe, keyframeProgress);
  }


  public PointKeyframeAnimation(List<? extends Keyframe<PointValue>> keyframes) {
    super(keyframes);
  }

  public PointValue getPointValue(Keyframe<PointValue> keyframe, float interpolatedKeyframeProgress) {
    // Both ends must be set; a keyframe missing either one throws instead of interpolating.
    if (keyframe.startValue == null || keyframe.endValue == null) {
      throw new IllegalStateException("Missing values for keyframe.");
    }
    PointValue startValue = keyframe.startValue;
    PointValue endValue = keyframe.endValue;

    // The callback gets the frame range, both ends, the interpolated and linear progress and the
    // overall progress. Returning null from it falls back to the default interpolation.
    if (valueCallback != null) {
      PointValue value = 
          valueCallback.getValue(keyframe.startFrame, keyframe.endFrame,
              startValue, endValue, interpolatedKeyframeProgress, getLinearCurrentKeyframeProgress(),
              getProgress());
      if (value != null) {
        return value;
      }
    }

    // Each axis is interpolated on its own: from (0, 0) to (10, 20) at progress 0.25 gives (2.5,
    // 5), taking lerp as a + (b - a) * t.
    return new PointValue(
        MathUtils.lerp(startValue.getX(), endValue.getX(), interpolatedKeyframeProgress),
        MathUtils.lerp(startValue.getY(), endValue.getY(), interpolatedKeyframeProgress)
    );
  }
}
