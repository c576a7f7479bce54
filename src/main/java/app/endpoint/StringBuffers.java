/*
 * Builds a StringBuffer holding left followed by right.
 */
package app.endpoint;

public final class StringBuffers {
    public static StringBuffer concat(final String left, final String right) {
        return new StringBuffer(left).append(right);
    }
}
