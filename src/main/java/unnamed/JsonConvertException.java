package unnamed;

/**
 * A JSON text that does not convert to the bean type.
 */
public class JsonConvertException extends RuntimeException {
    /**
     * Unchecked, so callers need not declare it; the parse error is kept as the cause.
     */
    public JsonConvertException(Throwable cause) {
        super(cause);
    }
}
