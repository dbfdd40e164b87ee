package unnamed;

/**
 * A tap on a row of the Home tab: its switch (type 0, the value the switch goes to) or one of its functions
 * (type 1, the data point), with whether the user manages the home.
 */
public class DpEvent {
    private final int eventType;
    private final String uiId;
    private final String dpCode;
    private final boolean value;
    private final boolean isSwitch;
    private final String icon;

    /**
     * value and isSwitch are both booleans, so swapping them at a call site still compiles.
     */
    public DpEvent(int eventType, String uiId, String dpCode, boolean value, boolean isSwitch, String icon) {
        this.eventType = eventType;
        this.uiId = uiId;
        this.dpCode = dpCode;
        this.value = value;
        this.isSwitch = isSwitch;
        this.icon = icon;
    }

    public int getEventType() {
        return eventType;
    }

    /** The row's id ("dev-" or "group-" key). */
    public String getUiId() {
        return uiId;
    }

    /** The data point's id. */
    public String getDpCode() {
        return dpCode;
    }

    /**
     * For type 0 this is the state the switch goes to. DpNavigator always sets false for type 1.
     */
    public boolean getValue() {
        return value;
    }

    /** Whether the user manages the home (a group without devices may then be dismissed or opened). */
    public boolean isSwitch() {
        return isSwitch;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Returns the same value as getIcon.
     */
    public String getIconFont() {
        return icon;
    }
}
