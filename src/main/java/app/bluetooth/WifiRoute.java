package app.bluetooth;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import app.discovery2.Route;

import app.util.RouteFactory;

/**A utility class for providing user-friendly representation of Wi-Fi routes. */
public class WifiRoute {

    /**The route. */
    public final Route route;

    /** user-friendly name */
    public final String name;

    /** The application context. */
    public final Context context;

    /**Construct a new wrapper around the given route.
     * @param route The route to wrap and provide a name representation for.
     * @param context The application context.
     */
    public WifiRoute(Route route, Context context) {
        this.route = route;
        this.context = context;
        // Must follow the context assignment, because getCurrentSsid reads this.context.
        this.name = RouteFactory.toName(route, getCurrentSsid());
    }

    /**Construct a new wrapper around the given name.
     * @param name The user-friendly name to provide route representation for.
     * @param context The application context.
     */
    public WifiRoute(String name, Context context) {
        this.name = name;
        this.context = context;
        // The route is derived from the name alone, without the SSID that the other constructor
        // uses.
        this.route = RouteFactory.fromName(name);
    }

    /**
     * @return The route represented by the name.
     */
    public Route getRoute() {
        return route;
    }

    /**
     * @return The SSID that the Wi-Fi device is currently connected to or <code>null</code>.
     */
    public String getCurrentSsid() {
        WifiManager wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        // Returns null when there is no connection info. Otherwise the SSID is returned as the
        // platform reports it.
        return info != null ? info.getSSID() : null;
    }

    /**
     * @return The user-friendly name of the route.
     */
    public String getName() {
        return this.name;
    }
}
