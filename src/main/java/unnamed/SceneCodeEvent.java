/*
 * Event with a private int code and no getter; the dispatcher posts it with 999.
 */
package unnamed;

public class SceneCodeEvent {
    private int code;

    public SceneCodeEvent(int code) {
        this.code = code;
    }
}
