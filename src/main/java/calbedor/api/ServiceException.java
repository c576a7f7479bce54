/*
 * Checked exception offering the four usual Exception constructors, each passing its message or
 * cause, or both, to the superclass.
 */
package calbedor.api;

public class ServiceException extends Exception {
   public static final long serialVersionUID = 1L;

   public ServiceException() {
   }

   public ServiceException(String message) {
      super(message);
   }

   public ServiceException(String message, Throwable cause) {
      super(message, cause);
   }

   public ServiceException(Throwable cause) {
      super(cause);
   }
}
