package unnamed;

import java.io.Closeable;

/**
 * A callback registered with a {@link CancellationHandle}; closing the handle closes it.
 */
public class Subscription implements Closeable {
    private boolean closed;

    @Override
    public synchronized void close() {
        // Closing again only sets the flag once more.
        closed = true;
    }
}
