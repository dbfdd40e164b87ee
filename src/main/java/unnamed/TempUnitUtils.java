package unnamed;

/**
 * The temperature unit the user chose, kept in the app's key-value store.
 */
public class TempUnitUtils {
    public static final String CELSIUS = "\u2103";
    public static final String FAHRENHEIT = "\u2109";

    public static void setUnit(String unit) {
        // This is the same key that getTempUnit reads.
        KeyValueStore2.putString2("temp_unit", unit);
    }

    /** The temperature unit the user chose (Celsius unless set). */
    public static String getTempUnit() {
        String unit = KeyValueStore2.getString2("temp_unit");
        // A null or empty value counts as Celsius. Any other stored string is returned unchecked.
        return unit == null || unit.isEmpty() ? CELSIUS : unit;
    }
}
