/*
 * Checked exception with only the implicit no-argument constructor, so it carries no message or
 * cause.
 */
package calbedor.api;

public class ConnectionException extends Exception {
   public static final long serialVersionUID = 1L;
}
