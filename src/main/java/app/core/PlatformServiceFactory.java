package app.core;

import android.content.Context;

import java.util.Map;

import app.discovery3.DescribedEntity;
import app.discovery3.DiscoveryEntity;
import app.serviceconfig.ServiceEntityImpl;

/**
 * Builds a ServiceEntityImpl from each declared service's settings when ServiceConfigLoader parses
 * the XML; sessions are not supported, and createSession always returns null.
 */
public class PlatformServiceFactory implements ServiceFactory {
  @Override
  public DescribedEntity createService(final ContextSettings contextSettings) {
    return new ServiceEntityImpl(contextSettings);
  }
  @Override
  public DiscoveryEntity createSession(Context paramContext,
      Map<String, String> paramMap) {
    return null;
  }
}
