/*
 * Declares route bookkeeping by string id (add a list of service descriptions, read them, count
 * them, test for a route, remove one by index) plus start and stop; AndroidPlatform's
 * HashServiceProvider hands one out.
 */
package app.core;

import java.util.List;

import app.discovery2.ServiceDescription2;

public abstract interface ConnectionManager {
  public abstract long addRoutes(String paramString, List<ServiceDescription2> paramList);

  public abstract List<ServiceDescription2> getRoutes(String paramString);

  public abstract int countRoutes(String paramString);

  public abstract boolean hasRoute(String paramString);

  public abstract void removeRoute(int paramInt);

  public abstract void start();

  public abstract void stop();
}
