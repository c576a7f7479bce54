/*
 * The class is abstract but its four hooks are all empty, so subclasses override only the events
 * they need.
 */
package calbedor.api;

public abstract class Callback {
   public void onDone() {
   }

   public void onError(Exception error) {
   }

   public void onStart() {
   }

   public void onStop() {
   }
}
