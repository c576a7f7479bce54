/*
 * Static argument checks: a false expression throws IllegalArgumentException with the message, and
 * a null reference throws NullPointerException naming the parameter.
 */
package app.check;

import java.util.Objects;

public class Preconditions2 {
  /** Check input. */
  public static void checkArgument(boolean expression, String message) {
    if (!expression) {
      throw new IllegalArgumentException(message);
    }
  }

  /** Check param. */
  public static void checkNotNull(Object reference, String parameterName) {
    Objects.requireNonNull(reference, parameterName);
  }
}
