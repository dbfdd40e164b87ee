/*
 * Event carrying a name string, set at construction and read with getName.
 */
package unnamed;

public class SceneNameEvent {
    private String name;

    public SceneNameEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
