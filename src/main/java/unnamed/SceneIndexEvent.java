/*
 * Event holding a private int index with no getter; postIndexEvent sends it.
 */
package unnamed;

public class SceneIndexEvent {
    private int index;

    public SceneIndexEvent(int index) {
        this.index = index;
    }
}
