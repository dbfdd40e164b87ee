/*
 * Enumerates three indicator styles, CALENDAR, SPINNER and DEFAULT, with no attached data or
 * behavior.
 */
package unnamed;

public enum IndicatorStyle {
    CALENDAR,
    SPINNER,
    DEFAULT
}
