package unnamed;

/**
 * Maps a value of a range to a fraction or a percent and back.
 */
public final class RangeMapper {

    /**
     * Rounds to the nearest int; fraction 0.25 over 10..30 gives 15.
     */
    public static int fractionToValue(float fraction, int min, int max) {
        return Math.round(min + fraction * (max - min));
    }

    public static float valueToFraction(int value, int min, int max) {
        // A range with min == max maps to 0 instead of dividing by zero.
        return max == min ? 0f : (float) (value - min) / (max - min);
    }

    /** The value as a percent from 0. */
    public static int toProgressAsc(int value, int min, int max) {
        // min maps to 0 and max maps to 100.
        return Math.round(valueToFraction(value, min, max) * 100);
    }

    /** The value as a percent from 1. */
    public static int toProgressDesc(int value, int min, int max) {
        // min maps to 1 and max maps to 100, so the progress never reads 0.
        return 1 + Math.round(valueToFraction(value, min, max) * 99);
    }

    public static int toValueAsc(int progress, int min, int max) {
        // Inverse of toProgressAsc: 50 over 0..200 gives 100.
        return fractionToValue(progress / 100f, min, max);
    }

    public static int toValueDesc(int progress, int min, int max) {
        // Inverse of toProgressDesc: 1 gives min and 100 gives max; 50 over 0..198 gives 98.
        return fractionToValue((progress - 1) / 99f, min, max);
    }
}
