package unnamed;

/**
 * Seconds to hours, minutes and seconds and back.
 */
public final class TimeConverter {

    public static int[] toHms(int seconds) {
        // For example, 3725 gives {1, 2, 5}.
        return new int[]{seconds / 3600, seconds % 3600 / 60, seconds % 60};
    }

    public static long toSeconds(int[] hms) {
        // Uses long arithmetic, so large hour counts do not overflow int.
        return hms[0] * 3600L + hms[1] * 60L + hms[2];
    }
}
