/*
 * Unchecked wrapper that carries a cause as a bolts UnobservedTaskException.
 */
package unnamed;

public class WrappedRuntimeException extends bolts.UnobservedTaskException {
    public WrappedRuntimeException(Throwable cause) {
        super(cause);
    }
}
