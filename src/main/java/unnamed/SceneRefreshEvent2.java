/*
 * Empty event with no data, posted by postRefreshEvent; only its type matters.
 */
package unnamed;

public class SceneRefreshEvent2 {
}
