package unnamed;

import java.util.List;

/**
 * The functions of a row, tapped together: one dialog with a page for each.
 */
public class DpPanelConfig {
    private final List<DpEvent> dpEvents;

    public DpPanelConfig(List<DpEvent> dpEvents) {
        // The list is stored as given, so later changes by the caller are visible here.
        this.dpEvents = dpEvents;
    }

    public List<DpEvent> getDpEvents() {
        return dpEvents;
    }
}
