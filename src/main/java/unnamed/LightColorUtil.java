package unnamed;

/**
 * A white light's colour: its temperature as a hue and saturation, and the brightness as it is shown.
 */
public final class LightColorUtil {
    private static final int WARMEST = 2700;
    private static final int COOLEST = 6500;

    /** Warm (orange, saturated) to cool (white) light; a temperature given in kelvin or as a 0-255 step. */
    public static float[] tempToHueSaturation(int temp) {
        // Values above 255 count as kelvin over 2700-6500; others are a 0-255 step. Step 255 gives
        // hue 210 and saturation 0; step 0 gives 30 and 0.6.
        float coolness = temp > 255 ? RangeMapper.valueToFraction(temp, WARMEST, COOLEST) : temp / 255f;
        // Values outside the range are clamped to warmest or coolest.
        coolness = Math.max(0f, Math.min(1f, coolness));
        return new float[]{30f + 180f * coolness, 0.6f * (1f - coolness)};
    }

    public static float[] tempBrightnessToHueSaturation(int temp, int brightness) {
        return tempToHueSaturation(temp);
    }

    /** A dim light still shows a little. */
    public static float mapBrightness(float brightness) {
        // Brightness 0 to 1 maps to 0.2 to 1, so 0 shows as 0.2.
        return 0.2f + 0.8f * brightness;
    }
}
