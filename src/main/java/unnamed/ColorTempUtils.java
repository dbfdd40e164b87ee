/*
 * Converts between colour-temperature slider positions, kelvin values, HSV arrays and fixed-width
 * lowercase hex strings. A slider position in 0–1000 is mapped linearly to kelvin, then turned
 * into RGB by piecewise fitted curves, then into HSV through Color.RGBToHSV. The hex helpers write
 * fields at fixed offsets. The 14-character string from buildColorData holds 6 RGB digits followed
 * by 4 + 2 + 2 digits from the int array, and parseColorParts reads that second part back from
 * offset 6. All methods are static and share no state.
 */
package unnamed;

import android.graphics.Color;
import android.text.TextUtils;

public class ColorTempUtils {
  /**
   * Reads three hex fields at offsets 6–10, 10–12 and 12–14, which is the second part that
   * buildColorData writes. Any failure is caught and printed, and null is returned; failures
   * include null input, a string shorter than 14 characters and non-hex digits.
   */
  public static float [] parseColorParts(String hexColor){
    try {
      int firstPart = Integer.valueOf(hexColor.substring(6, 10), 16);
      int secondPart = Integer.valueOf(hexColor.substring(10, 12), 16);
      int thirdPart = Integer.valueOf(hexColor.substring(12, 14), 16);
      return new float[]{firstPart, secondPart, thirdPart};
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  public static String buildColorData(float[] firstPartHsv, int[] secondPartHsv){
    // The adjusted value component is written back into the caller's array before conversion, so
    // the caller sees the change too.
    firstPartHsv[2] = firstPartHsv[2] * 0.9f + 10.0f;
    String firstPart = hsvToHex(firstPartHsv);
    // Writes four hex digits, then two, then two. Each int must fit its width (0xffff, 0xff), or
    // the string grows and the offsets that parseColorParts relies on shift.
    String secondPart = toHexShort(secondPartHsv[0]) + toHexByte(secondPartHsv[1]) + toHexByte(secondPartHsv[2]);
    return firstPart + secondPart;
  }

  public static int parseColorHex(String hex){
    // Returns -1 for null or empty input, which as an ARGB int is the same value as opaque white.
    // Color.parseColor throws IllegalArgumentException for text it cannot parse, and nothing here
    // catches it.
    int color = -1;
    if (!TextUtils.isEmpty(hex)) {
      if (hex.startsWith("#")) {
        color = Color.parseColor(hex);
      } else {
        color = Color.parseColor("#" + hex);
      }
    }
    return color;
  }

  public static String hsvToHex(float[] hsv){
    return rgbToHex(Color.HSVToColor(hsv));
  }

  public static String rgbToHex(int color){
    int red = Color.red(color);
    int green = Color.green(color);
    int blue = Color.blue(color);
    return toHexByte(red)
        + toHexByte(green) + toHexByte(blue);
  }

  public static String toHexByte(int value) {
    // The output is lowercase and zero-padded to two digits; values above 255 produce more digits.
    return String.format("%02x", value);
  }

  public static String toHexShort(int value) {
    return String.format("%04x", value);
  }

  public static float[] parseHsvHex(String hexColor){
    // Expects at least 12 hex characters, split into three 4-digit fields. Unlike parseColorParts,
    // malformed input throws instead of returning null.
    int hue = Integer.valueOf(hexColor.substring(0, 4), 16);
    int value = Integer.valueOf(hexColor.substring(4, 8), 16);
    int saturation = Integer.valueOf(hexColor.substring(8, 12), 16);
    return new float[]{hue, value, saturation};
  }

  public static String toHexShorts(int[] hsv){
    // Produces twelve characters, the layout that parseHsvHex reads.
    return toHexShort(hsv[0]) + toHexShort(hsv[1]) + toHexShort(hsv[2]);
  }

  public static int hsvToColor(float[] hsv) {
    return Color.HSVToColor(hsv);
  }

  public static float[] sliderToHsv(int progress) {
    // Example: progress 500 gives 2500 + 6500 × 0.5 = 5750 K, which calculateTempRgb turns into
    // (255, 240, 231). RGBToHSV then fills in hue in degrees, and saturation and value in 0–1.
    int[] rgb = calculateTempRgb(calculateTemp(progress));
    float[] hsv  = new float[3];
    Color.RGBToHSV(rgb[0], rgb[1], rgb[2], hsv);
    return hsv;
  }

  public static float[] kelvinBrightnessToHsv(int kelvin, int brightness) {
    int[] rgb = calculateTempRgb(kelvin);
    float[] hsv  = new float[3];
    Color.RGBToHSV(rgb[0], rgb[1], rgb[2], hsv);
    // Integer division truncates before the float store, so brightness 755 gives 75.0, not 75.5.
    hsv[2] = brightness / 10;
    return hsv;
  }

  private static double calculateTemp(int progress) {
    // Progress 0 maps to 2500 K and 1000 maps to 9000 K; values outside 0–1000 extrapolate beyond
    // that range.
    return interpolate(2500, 9000, progress / (double) 1000);
  }

  private static double interpolate(int start, int end, double amt) {
    return start + (end - start) * amt;
  }

  private static int[] calculateTempRgb(double kelvin) {
    double red;
    double green;
    double blue;

    // The fits work in hundreds of kelvin, so 5750 K becomes 57.5.
    double temperature = kelvin / 100.0;

    // At or below 66, red is saturated; above 66, the fit declines and is clamped to 0–255.
    if (temperature <= 66) {
      red = 255;
    } else {
      // a + b x + c Log[x] /.
      // {a -> 351.97690566805693`,
      // b -> 0.114206453784165`,
      // c -> -40.25366309332127
      //x -> (kelvin/100) - 55}
      red = temperature - 55;
      red = (351.97690566805693 + 0.114206453784165 * red - 40.25366309332127 * Math.log(red));

      if (red < 0) {
        red = 0;
      }
      if (red > 255) {
        red = 255;
      }
    }


    // Green uses a separate fit on each side of 66. For 57.5, x = 55.5 gives about 239.7, which
    // rounds to 240.
    if (temperature <= 66) {
      // a + b x + c Log[x] /.
      // {a -> -155.25485562709179`,
      // b -> -0.44596950469579133`,
      // c -> 104.49216199393888`,
      // x -> (kelvin/100) - 2}
      green = temperature - 2;
      green = -155.25485562709179 - 0.44596950469579133 * green + 104.49216199393888 * Math.log(green);
      if (green < 0) {
        green = 0;
      }
      if (green > 255) {
        green = 255;
      }


    } else {


      // a + b x + c Log[x] /.
      // {a -> 325.4494125711974`,
      // b -> 0.07943456536662342`,
      // c -> -28.0852963507957`,
      // x -> (kelvin/100) - 50}
      green = temperature - 50;
      green = 325.4494125711974 + 0.07943456536662342 * green - 28.0852963507957 * Math.log(green);
      if (green < 0) {
        green = 0;
      }
      if (green > 255) {
        green = 255;
      }
    }


    // Blue is full from 66 up and zero at 20 or below. For 57.5, x = 47.5 gives about 231.1, which
    // rounds to 231.
    if (temperature >= 66) {
      blue = 255;
    } else if (temperature <= 20) {
      blue = 0;
    } else {


      // a + b x + c Log[x] /.
      // {a -> -254.76935184120902`,
      // b -> 0.8274096064007395`,
      // c -> 115.67994401066147`,
      // x -> (kelvin/100) - 10}
      blue = temperature - 10;
      blue = -254.76935184120902 + 0.8274096064007395 * blue + 115.67994401066147 * Math.log(blue);
      if (blue < 0) {
        blue = 0;
      }
      if (blue > 255) {
        blue = 255;
      }
    }

    // The clamps keep each channel within 0–255 before rounding, and a NaN from a non-positive log
    // argument rounds to 0.
    return new int[]{(int) Math.round(red), (int) Math.round(green), (int) Math.round(blue)};
  }

  public static float compressBrightness(float v) {
    // Maps 0–1 onto 0.2–1; for example, 0.5 becomes 0.6.
    v = v * 0.8f + 0.2f;
    return v;
  }
}
