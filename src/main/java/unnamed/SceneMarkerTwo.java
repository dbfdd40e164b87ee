/*
 * Empty class with no fields or methods; it holds no state.
 */
package unnamed;

public class SceneMarkerTwo {
}
