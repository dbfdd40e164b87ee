/*
 * Holds one parsed animation: canvas bounds, frame range and rate, the layer list with an id
 * lookup, precomposition groups, and fonts, images and glyphs, all set in a single init call.
 * Getters read the fields directly, so init must run before getLayerById, getPrecomps or toString;
 * otherwise those methods dereference null. Warnings are both logged and collected, and a
 * performance tracker is carried alongside for optional timing.
 */
package unnamed;

import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;
import android.support.v4.util.LongSparseArray;
import android.support.v4.util.SparseArrayCompat;
import android.util.Log;

import com.airbnb.lottie.PerformanceTracker;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class LottieComposition {

  private final PerformanceTracker performanceTracker = new PerformanceTracker();
  /**
   * Being a set, it stores each distinct warning text once, even though addWarning logs on every
   * call.
   */
  private final HashSet<String> warnings = new HashSet<>();

  private Rect bounds;
  private float startFrame;
  private float endFrame;
  private float frameRate;
  private List<LottieLayer> layers;
  private LongSparseArray<LottieLayer> layerMap;
  private Map<String, List<LottieLayer>> precomps;
  private Map<String, LottieFont> fonts;
  private Map<String, LottieImageAsset> images;
  private SparseArrayCompat<LottieCharacter> characters;

  /**
   * Stores the given collections by reference, so later changes to them show through the getters.
   */
  public void init(Rect bounds, float startFrame, float endFrame, float frameRate,
                   List<LottieLayer> layers,
                   LongSparseArray<LottieLayer> layerMap, Map<String, List<LottieLayer>> precomps,
                   Map<String, LottieImageAsset> images,
                   SparseArrayCompat<LottieCharacter> characters, Map<String, LottieFont> fonts) {
    this.bounds = bounds;
    this.startFrame = startFrame;
    this.endFrame = endFrame;
    this.frameRate = frameRate;
    this.layers = layers;
    this.layerMap = layerMap;
    this.precomps = precomps;
    this.images = images;
    this.characters = characters;
    this.fonts = fonts;
  }

  @RestrictTo(RestrictTo.Scope.LIBRARY)
  public void addWarning(String warning) {
    Log.w("LOTTIE", warning);
    warnings.add(warning);
  }

  public void setPerformanceTracking(boolean enable) {
    this.performanceTracker.setEnabled(enable);
  }

  public PerformanceTracker getPerformanceTracker() {
    return performanceTracker;
  }

  @RestrictTo(RestrictTo.Scope.LIBRARY)
  public LottieLayer getLayerById(long id) {
    // An unknown id yields null from the LongSparseArray.
    return layerMap.get(id);
  }

  public Rect getBounds() {
    return bounds;
  }

  /**
   * The duration of the animation in milliseconds at a constant framerate
   */
  public float getDurationMs() {
    // Frame span divided by frames per second gives seconds; multiplying by 1000 gives
    // milliseconds, and the cast to long drops the fraction. Example: frames 0 to 60 at 30 fps
    // gives 60 / 30 * 1000 = 2000, and a span of 10 at 3 fps gives 3333.33, returned as 3333.0.
    // With a zero frame rate and a positive span, the float division is infinite and the cast
    // clamps to Long.MAX_VALUE.
    return (long) (getFrameSpan() / frameRate * 1000);
  }

  @RestrictTo(RestrictTo.Scope.LIBRARY)
  public float getStartFrame() {
    return startFrame;
  }

  @RestrictTo(RestrictTo.Scope.LIBRARY)
  public float getEndFrame() {
    return endFrame;
  }

  public float getFrameRate() {
    return frameRate;
  }

  public List<LottieLayer> getLayers() {
    return this.layers;
  }

  @Nullable
  @RestrictTo(RestrictTo.Scope.LIBRARY)
  public List<LottieLayer> getPrecomps(String id) {
    // Returns null when no precomposition has this id.
    return precomps.get(id);
  }

  public SparseArrayCompat<LottieCharacter> getCharacters() {
    return characters;
  }

  public Map<String, LottieFont> getFonts() {
    return fonts;
  }

  public Map<String, LottieImageAsset> getImages() {
    return images;
  }

  /**
   * The total number of frames from the end frame to the start frame.
   */
  public float getFrameSpan() {
    // Not clamped, so an end frame below the start frame gives a negative span. Example: start 10
    // and end 70 give 60.
    return endFrame - startFrame;
  }

  @Override public String toString() {
    final StringBuilder sb = new StringBuilder();
    sb.append("LottieComposition:\n");
    // Each layer formats itself with a tab prefix, appended one after another under the header
    // line.
    for (LottieLayer layer : layers) {
      sb.append(layer.toString("\t"));
    }
    return sb.toString();
  }
}
