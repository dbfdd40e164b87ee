package unnamed;

/**
 * A text that cannot be put into a QR code.
 */
public class QrEncodeException extends Exception {
    /**
     * Keeps the ZXing failure as the cause.
     */
    public QrEncodeException(Throwable cause) {
        super(cause);
    }
}
