package unnamed;

/**
 * The toolbar's icons.
 */
public enum NavigationIcon {
    SCAN
}
