/*
 * Unchecked exception that adds nothing beyond RuntimeException itself.
 */
package app.core;

public class DiscoveryException extends RuntimeException {

    public static final long serialVersionUID = 1L;

}
