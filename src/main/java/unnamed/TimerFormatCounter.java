package unnamed;

/**
 * Counts the seconds of a running recording (one count a second) and shows them as mm:ss or HH:mm:ss.
 */
public class TimerFormatCounter {
    private int seconds;

    /** One more second. */
    public void startCount() {
        // Each call adds one second, so the caller must call it once a second.
        seconds++;
    }

    /** The recording ended: the count starts again from zero. */
    public void stopCount() {
        seconds = 0;
    }

    public String getFormattedTime() {
        int hours = seconds / 3600;
        int minutes = seconds / 60 % 60;
        int secs = seconds % 60;
        // For example, 3725 gives "01:02:05", while 125 gives "02:05" because there are no hours.
        return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes, secs) : String.format("%02d:%02d", minutes, secs);
    }
}
