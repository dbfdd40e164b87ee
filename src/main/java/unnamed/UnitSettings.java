/*
 * Saves the pressure and wind-speed units as strings in KeyValueStore2 and hands the temperature
 * unit to TempUnitUtils.
 */
package unnamed;

public final class UnitSettings {

    public static void setPressureUnit(String value) {
        KeyValueStore2.putString2("pressureUnit", value);
    }

    public static void setWindspeedUnit(String value) {
        KeyValueStore2.putString2("windspeedUnit", value);
    }

    public static void setTemperatureUnit(String value) {
        // Accepts the TempUnitUtils constants or the °F and °C symbols; any other value is ignored
        // and the current unit stays.
        if (TempUnitUtils.FAHRENHEIT.equals(value) || "°F".equals(value)) {
            TempUnitUtils.setUnit(TempUnitUtils.FAHRENHEIT);
        } else if (TempUnitUtils.CELSIUS.equals(value) || "°C".equals(value)) {
            TempUnitUtils.setUnit(TempUnitUtils.CELSIUS);
        }
    }
}
