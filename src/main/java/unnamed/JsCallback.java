package unnamed;

/**
 * The answer path of a hybrid web view action back to its page.
 */
public class JsCallback {
}
