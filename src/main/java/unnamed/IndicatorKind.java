/*
 * Enumerates three indicator kinds, CLOCK, SPINNER and DEFAULT, with no attached data or behavior.
 */
package unnamed;

public enum IndicatorKind {
    CLOCK,
    SPINNER,
    DEFAULT;
}
