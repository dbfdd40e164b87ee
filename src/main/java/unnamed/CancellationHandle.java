/*
 * Tracks a cancellation flag, a list of subscriptions and an optional scheduled future behind one
 * lock, and tears them all down once on close. After close, isCancellationRequested,
 * removeCallback and therefore toString throw IllegalStateException, while repeated close calls do
 * nothing.
 */
package unnamed;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ScheduledFuture;

public class CancellationHandle implements Closeable {

    /**
     * Guards every field below; all reads and writes of this state happen inside
     * synchronized(lock).
     */
    private Object lock = new Object();
    private List<Subscription> callbacks = new ArrayList<>();
    private boolean cancellationRequested;
    private ScheduledFuture<?> scheduledFuture;
    private boolean closed;

    /**
     * Indicates if the request operation cancellation is requested.
     */
    public boolean isCancellationRequested() {
        synchronized (lock) {
            checkNotClosed();
            return cancellationRequested;
        }
    }

    @Override
    public void close() {
        synchronized (lock) {
            if (!closed) {
                // Cancels the pending future with interruption before closing the subscriptions,
                // then clears the list so no subscription is closed twice.
                cancelScheduledFuture();
                for (Subscription callback : callbacks) {
                    callback.close();
                }
                callbacks.clear();
                closed = true;
            }
        }
    }

    void removeCallback(Subscription subscription) {
        synchronized (lock) {
            checkNotClosed();
            callbacks.remove(subscription);
        }
    }

    @Override
    public String toString() {
        // Goes through isCancellationRequested, so it takes the lock and throws once the handle is
        // closed.
        return String.format(
                Locale.US,
                "%s@%s[cancellationRequested=%s]",
                getClass().getName(),
                Integer.toHexString(hashCode()),
                Boolean.toString(isCancellationRequested()));
    }

    private void checkNotClosed() {
        if (closed) {
            throw new IllegalStateException("Object already closed");
        }
    }

    private void cancelScheduledFuture() {
        // Nulling the field after cancel keeps a later call from cancelling it again.
        if (scheduledFuture != null) {
            scheduledFuture.cancel(true);
            scheduledFuture = null;
        }
    }

}
