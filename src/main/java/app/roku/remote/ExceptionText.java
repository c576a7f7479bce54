/*
 * Appends the throwable's message to the builder and returns the builder's whole text.
 */
package app.roku.remote;

public final class ExceptionText {
    public static String appendMessage(Throwable th, StringBuilder sb) {
        sb.append(th.getMessage());
        return sb.toString();
    }
}
