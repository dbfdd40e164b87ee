/*
 * Event carrying an enabled flag, set at construction and read with isEnabled.
 */
package unnamed;

public class SceneToggleEvent {
    private boolean enabled;

    public SceneToggleEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
