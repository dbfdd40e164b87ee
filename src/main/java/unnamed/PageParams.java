package unnamed;

/**
 * Gets what a popup page hands back to the page that opened it.
 */
public interface PageParams {
    /**
     * name says which page answers, and result is what it hands back.
     */
    void onResult(String name, String result);
}
