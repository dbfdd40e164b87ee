/*
 * Event holding a private int count with no getter; postCountEvent sends it.
 */
package unnamed;

public class SceneCountEvent {
    private int count;

    public SceneCountEvent(int count) {
        this.count = count;
    }
}
