/*
 * Pairs a preloaded bundle's id with its host. The volatile ready flag is set from the React
 * context listener.
 */
package unnamed;

public class LoadedBundle {
    final int id;
    final PreloadReactNativeHost host;
    /**
     * Becomes true once the host's React context has initialized.
     */
    volatile boolean ready;

    public LoadedBundle(int id, PreloadReactNativeHost host) {
        this.id = id;
        this.host = host;
    }

    public int getId() {
        return id;
    }

    public PreloadReactNativeHost getHost() {
        return host;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }
}
