/*
 * Event holding an int step with no getter; the constructor overwrites the default of 1.
 */
package unnamed;

public class SceneStepEvent {
    private int step = 1;

    public SceneStepEvent(int step) {
        this.step = step;
    }
}
