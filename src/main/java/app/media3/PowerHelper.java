/*
 * Sends power-off and power-on commands to the device held by TVConnectSingleton. Both methods
 * first call CastHelper.ensureConnected and return at once if it reports false. Otherwise they
 * look up the device's PowerControl capability and issue the command, with a ToastResponseListener
 * built on the given context receiving the response. Any exception thrown during the lookup or the
 * call is printed and not rethrown.
 */
package app.media3;

import android.content.Context;

import com.connectsdk.service.capability.PowerControl;

import core.cast.TVConnectSingleton;

public class PowerHelper {
    public static final String TAG = "TVRemoteHelperzzz";

    /**
     * Needs a Context both for the connection check and for the listener that shows the outcome.
     */
    public static void powerOff2(Context context) {
        if (!CastHelper.ensureConnected(context)) {
            return;
        }
        try {
            CastHelper.ToastResponseListener<Object> toastResponseListener = new CastHelper.ToastResponseListener<>(context);
            // If the device or its capability lookup yields null, the resulting exception is
            // caught below rather than reaching the caller.
            TVConnectSingleton.getInstance().device.getCapability(PowerControl.class).powerOff(toastResponseListener);
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Follows the same steps as powerOff2 but calls powerOn on the capability.
     */
    public static void powerOn2(Context context) {
        if (!CastHelper.ensureConnected(context)) {
            return;
        }
        try {
            CastHelper.ToastResponseListener<Object> toastResponseListener = new CastHelper.ToastResponseListener<>(context);
            TVConnectSingleton.getInstance().device.getCapability(PowerControl.class).powerOn(toastResponseListener);
            return;
        } catch (Exception e){
            e.printStackTrace();
            return;
        }

    }

}
