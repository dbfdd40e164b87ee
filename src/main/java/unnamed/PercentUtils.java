/*
 * Converts integer values in a min–max range into fractions and percent scales (0–100 and 1–100).
 * It also checks a schema entry's input type to pick which scale applies.
 */
package unnamed;

import com.tuyasmart.stencil.bean.SchemaExt;

import java.util.Map;

public class PercentUtils {
  public static float calcRatio(int value, int min, int max) {
    // Uses float division, so max equal to min gives Infinity or NaN rather than an exception.
    return (value - min) / Float.valueOf(max - min);
  }

  public static int calcPercent(int value, int min, int max) {
    // Example: value 50 in 0–200 gives round(25.0) = 25.
    return Math.round((value - min) * 100.0f / Float.valueOf(max - min));
  }

  public static String formatPercent(int value, int min, int max) {
    int percent = calcPercent(value, min, max);
    return percent + "%";
  }

  public static int valueFromPercent(int percent, int min, int max) {
    // Integer arithmetic truncates: 33% of 10–1000 is 10 + 32670 / 100 = 336.
    return min + (max - min) * percent / 100;
  }

  public static boolean isPercentInput(Map<String, SchemaExt> schemaMap, String dpCode) {
    if (schemaMap != null) {
      SchemaExt schema = schemaMap.get(dpCode);
      if (schema != null && "percent".equals(schema.getInputType())) {
        return true;
      }
    }
    return false;
  }

  public static int percent1ToValue(int percent1, int min, int max) {
    // Inverse of valueToPercent1: 1 maps to min and 100 maps to max, with integer truncation in
    // between.
    return min + (max - min) * (percent1 - 1) / 99;
  }

  public static int valueToPercent1(int value, int min, int max) {
    // Example: value 500 in 10–1000 gives 490 × 99 / 990 + 1 = 50.
    return Math.round((value - min) * 99.0f / Float.valueOf(max - min) + 1.0f);
  }

  public static String formatPercent1(int value, int min, int max) {
    int percent = valueToPercent1(value, min, max);
    return percent + "%";
  }

  public static boolean isPercent1Input(Map<String, SchemaExt> schemaMap, String dpCode) {
    if (schemaMap != null) {
      SchemaExt schema = schemaMap.get(dpCode);
      if (schema != null && "percent1".equals(schema.getInputType())) {
        return true;
      }
    }
    return false;
  }

  public static int lerpInt(float percent, int min, int max) {
    // The cast truncates toward zero.
    return (int) (min + (max - min) * percent);
  }
}
