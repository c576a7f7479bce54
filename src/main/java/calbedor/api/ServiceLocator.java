package calbedor.api;

import app.core.CalbeDorImpl;
import endpoint.Session;
import session.channel.SessionManager;

/**
 * Static accessors over the CalbeDorImpl instance. Each call fetches it from InstanceHolder
 * again rather than caching it.
 */
public class ServiceLocator {
   public static SessionManager getDeviceManager() {
      return CalbeDorImpl.InstanceHolder.getInstance().getDiscoveryClient();
   }

   public static ServiceManager getController() {
      return CalbeDorImpl.InstanceHolder.getInstance();
   }

   public static Session getSessionManager() {
      return CalbeDorImpl.InstanceHolder.getInstance().getSession();
   }

   public static ValueProvider getValueProvider() {
      return CalbeDorImpl.InstanceHolder.getInstance().getPlatformAuth();
   }
}
