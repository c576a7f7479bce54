package app.config;

/**
 * Unchecked, so callers need not declare it, and handlers for UnsupportedOperationException also
 * catch it.
 */
public class ConfigException extends UnsupportedOperationException {
    /**
     * Constructs a new {@code UnsupportedOperationException} that includes the current stack trace.
     */
    public ConfigException() {
    }

    /**
     * Constructs a new {@code UnsupportedOperationException} with the current stack trace and the
     * specified detail message.
     *
     * @param detailMessage the detail message for this exception.
     */
    public ConfigException(String detailMessage) {
        // A null message is passed through unchanged.
        super(detailMessage);
    }

    /**
     * Constructs a new {@code UnsupportedOperationException} with the current stack trace, the
     * specified detail message and the specified cause.
     *
     * @param message   the detail message for this exception.
     * @param cause the cause of this exception, may be {@code null}.
     */
    public ConfigException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Constructs a new {@code UnsupportedOperationException} with the current stack trace and the
     * specified cause.
     *
     * @param cause the cause of this exception, may be {@code null}.
     */
    public ConfigException(Throwable cause) {
        super(cause);
    }
}
