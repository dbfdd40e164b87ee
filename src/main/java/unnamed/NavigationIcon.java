package unnamed;

/**
 * The toolbar's icons.
 */
public enum NavigationIcon {
    SCAN,
    BACK;

    /** The icon's art. */
    public int getResId() {
        // Only BACK has art; SCAN gives 0, no resource.
        return this == BACK ? com.tuya.smart.R.drawable.tysmart_back : 0;
    }
}
