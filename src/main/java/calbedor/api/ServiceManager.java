/*
 * A lifecycle contract: start with a Context and Callback, stop, enable or disable, set a timeout,
 * and register more callbacks.
 */
package calbedor.api;

import android.content.Context;

public interface ServiceManager {
   void registerCallback(Callback callback);

   void setEnabled(Context context, boolean enabled);

   void setTimeout(long timeout);

   void start(Context context, Callback callback);

   void stop();
}
