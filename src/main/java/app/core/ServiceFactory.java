/*
 * Builds either a session from a Context and a property map, or a described service from
 * ContextSettings.
 */
package app.core;

import android.content.Context;

import app.discovery3.DescribedEntity;
import app.discovery3.DiscoveryEntity;

import java.util.Map;

public interface ServiceFactory {
	
	DiscoveryEntity createSession(Context context, Map<String, String> properties);
	
	DescribedEntity createService( final ContextSettings settings );

}
